package com.ixnevik.barcode;

public abstract class Barcode {
    private String mType;
    private String mCode;

    public Barcode(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }


    public String getCode() {
        return mCode;
    }

    /**
     * A code that fails validate is ignored silently, leaving the previous code (or null) in
     * place.
     */
    public void setCode(String code) {
        if (validate(code)) {
            mCode = code;
        }
    }

    /**
     * judge whether this bar code can be received by this receiver.
     *
     * @return true means the code of is correct type this bar code can accept.
     */
    public abstract boolean validate(String code);
}
