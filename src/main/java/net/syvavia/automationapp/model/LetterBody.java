/*
 * Realm-persisted record for one page of a letter's body, keyed by id, with a static parser that
 * builds an unmanaged instance from a JSON object. parseJson fills id, letter code and page number
 * and always sets the type to pdf. letterType and content stay null until their setters are
 * called.
 */
package net.syvavia.automationapp.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterBody extends RealmObject {

    @Ignore
    public static final String[] LETTER_TYPES_IMG = {"png", "jpg", "jpeg"};
    @Ignore
    public static final String LETTER_PDF_TYPE = "pdf";

    @PrimaryKey private String id;
    private String letterType;
    private String letterCode;
    private String pageNumber;
    private String type;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLetterCode() {
        return letterCode;
    }

    public void setLetterCode(String letterCode) {
        this.letterCode = letterCode;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Throws JSONException when any of the three keys is missing, so no partly filled object is
     * returned. The result is unmanaged until copied into a Realm, where a repeated LetterBodyId
     * hits the primary key: copyToRealm rejects it and copyToRealmOrUpdate overwrites the row.
     */
    public static LetterBody parseJson(JSONObject jsonObject) throws JSONException {
        LetterBody letterBody = new LetterBody();
        letterBody.setId(jsonObject.getString("LetterBodyId"));
        letterBody.setLetterCode(jsonObject.getString("LetterCode"));
        letterBody.setPageNumber(jsonObject.getString("PageNumber"));
        letterBody.setType(LETTER_PDF_TYPE);

        return letterBody;
    }

    public String getLetterType() {
        return letterType;
    }

    public void setLetterType(String letterType) {
        this.letterType = letterType;
    }
}
