package net.syvavia.automationapp.core;

/**
 * Body of the requests that need only the ticket and a position, e.g.
 * GetEmployeePositionSignature.
 */
public class SimpleAppRequest {
    private String ticket;
    private String employeePositionId;

    public SimpleAppRequest(String ticket, String employeePositionId) {
        this.ticket = ticket;
        this.employeePositionId = employeePositionId;
    }
}
