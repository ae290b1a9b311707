package net.syvavia.automationapp.core;

/**
 * Result of SignIn: the session ticket and the user name as the server knows it.
 */
public class SignInResult {
    public String Ticket;
    public String Username;
}
