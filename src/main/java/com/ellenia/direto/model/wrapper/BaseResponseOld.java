package com.ellenia.direto.model.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every backend answer: a status, a code that names the failure, a message for
 * the user and, in the subclasses, the data.
 */
public class BaseResponseOld {

    @SerializedName("status")
    private Status status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    /**
     * Null when the answer has no status, or a status that isn't listed below.
     */
    public Status getStatusType() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Gson maps "success", "fail" and "error". Any other value leaves the status null rather than
     * failing.
     */
    public enum Status {
        @SerializedName("success") Success,
        @SerializedName("fail") Fail,
        @SerializedName("error") Error
    }
}
