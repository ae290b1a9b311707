package net.syvavia.automationapp.core;

/**
 * Body of the SignIn request; Gson writes the field names as the JSON keys.
 */
public class SignInRequest {
    private String deviceId;
    private String username;
    private String password;

    public SignInRequest(String deviceId, String username, String password) {
        this.deviceId = deviceId;
        this.username = username;
        this.password = password;
    }
}
