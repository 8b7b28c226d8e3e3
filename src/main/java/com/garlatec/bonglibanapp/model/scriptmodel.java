/*
 * Extends filmmodel with two String fields, commenttxt and status, and seeds four of the inherited
 * film values when an instance is constructed.
 */
package com.garlatec.bonglibanapp.model;

/** A row of the user's own scripts: the film it was written for, with the script and its review status. */
public class scriptmodel extends filmmodel {
    private String commenttxt;
    private String status;

    /**
     * The script list carries none of the film's details. The film screen reads these as text and
     * the score as a number, so they start blank and 0.
     */
    public scriptmodel() {
        // The implicit super() runs before these calls, so they come after filmmodel's own
        // constructor has finished and have the last word on these four values.
        setScore("0");
        setTypename("");
        setDirect("");
        setYearname("");
    }

    public String getCommenttxt() {
        return commenttxt;
    }

    public void setCommenttxt(String commenttxt) {
        this.commenttxt = commenttxt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
