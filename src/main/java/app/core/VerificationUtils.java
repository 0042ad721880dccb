package app.core;

import app.core.w;

public abstract class VerificationUtils
{
    /**
     * A single static w shared by all users, built from this tag and 6.
     */
    public static final w LOG = new w("PhoneskyVerificationUtils", 6);
}
