package com.example.calltheme2.screeeenmodel;

/**
 * One row of the contact list: the contact's id, display name and first phone number.
 */
public class ScreenCall_ContactModel {
    String contactId;
    String contactName;
    String contactNumber;

    public ScreenCall_ContactModel(String contactId, String contactName, String contactNumber, int type) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
