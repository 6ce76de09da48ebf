/*
 * Groups three HouceFeedBackListDTO records under the names infoVerification, disposalMeasures and
 * verificationCheck, each read and written through a plain getter and setter with no checks.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto;

import java.io.Serializable;

public class HouceFeedBackDTO implements Serializable {

    /**
     * Each of the three fields stays null until its setter runs, and the setter keeps the object
     * it is passed, so later changes to that object show through this holder.
     */
    private HouceFeedBackListDTO infoVerification;

    private HouceFeedBackListDTO disposalMeasures;

    private HouceFeedBackListDTO verificationCheck;

    public HouceFeedBackListDTO getInfoVerification() {
        return infoVerification;
    }

    public void setInfoVerification(HouceFeedBackListDTO infoVerification) {
        this.infoVerification = infoVerification;
    }

    public HouceFeedBackListDTO getDisposalMeasures() {
        return disposalMeasures;
    }

    public void setDisposalMeasures(HouceFeedBackListDTO disposalMeasures) {
        this.disposalMeasures = disposalMeasures;
    }

    public HouceFeedBackListDTO getVerificationCheck() {
        return verificationCheck;
    }

    public void setVerificationCheck(HouceFeedBackListDTO verificationCheck) {
        this.verificationCheck = verificationCheck;
    }
}
