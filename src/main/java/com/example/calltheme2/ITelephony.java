/*
 * Declares three call-control operations: ending a call, answering a ringing call and silencing
 * the ringer.
 */
package com.example.calltheme2;

public interface ITelephony {
    boolean endCall();
    void answerRingingCall();
    void silenceRinger();
}
