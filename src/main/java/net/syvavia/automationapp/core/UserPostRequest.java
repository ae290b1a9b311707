package net.syvavia.automationapp.core;

/**
 * Body of GetUserEmployeePosition: the ticket and the user whose positions are asked for.
 */
public class UserPostRequest {
    private String ticket;
    private String username;

    public UserPostRequest(String ticket, String username) {
        this.ticket = ticket;
        this.username = username;
    }
}
