package net.syvavia.automationapp.model;

import com.google.gson.annotations.SerializedName;

import net.syvavia.automationapp.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User object
 */
public class User {
    private User() {

    }

    /**
     * The user's display name
     */
    @SerializedName("FullName")
    public String fullName;

    /**
     * The address of user's profile picture
     */
    @SerializedName("Image")
    public String image;

    /**
     * Determine if the user is default or not
     */
    @SerializedName("IsDefault")
    public boolean isDefault;

    /**
     * The employee position ID of user
     */
    @SerializedName("EmployeePositionId")
    public String postId;

    @SerializedName("EmployeeId")
    public String employeeId;


    /**
     * Parse the JSON data and return a new user object
     * @param jsonData JSON data of the user
     * @return user object, or null if parsing fails
     */
    public static User parseJson(String jsonData) {
        try {
            final JSONObject jsonObject = new JSONObject(jsonData);
            final User user = new User();
            // getString and getBoolean throw when a key is missing, so one absent field makes the
            // whole parse return null.
            final String employeeId = jsonObject.getString("EmployeeId");
            final String postId = jsonObject.getString("EmployeePositionId");
            final String fullName = jsonObject.getString("FullName");
            final String image = jsonObject.getString("Image");
            final boolean isDefault = jsonObject.getBoolean("IsDefault");
            user.fullName = fullName;
            // Only absolute http or https addresses are kept. A relative path or empty string
            // becomes null, so callers must handle a null image.
            user.image = (image == null || !image.startsWith("http")) ? null : image;
            user.isDefault = isDefault;
            user.postId = postId;


            user.employeeId = employeeId;
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Return the organization name of current user
     * @return String
     */
    public String getOrganizationName() {
        if (!Utilities.isNullOrEmpty(fullName)) {
            // An organization name exists only when fullName has exactly one hyphen. "Ali - Sales"
            // gives "Sales", while "A-B-C" or a name without a hyphen gives "".
            String[] data = fullName.split("-");
            if (data.length == 2) {
                return data[1].trim();
            } else {
                return "";
            }
        } else {
            return "";
        }

    }
    public String getUserName() {
        // fullName must be non-null. Without a hyphen the whole trimmed name is returned, so "Ali
        // - Sales" gives "Ali".
        return fullName.split("-")[0].trim();
    }


}
