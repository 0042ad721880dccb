package app.core;


public abstract class VerificationUtils
{
    /**
     * A single static logger shared by all users, built from this tag and 6.
     */
    public static final Decision LOG = new Decision("PhoneskyVerificationUtils", 6);
}
