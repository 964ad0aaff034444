package com.mibevo.authentication;

import java.rmi.RemoteException;

/** Thrown when a user authentication fails. */
public class AuthenticationException extends RemoteException {
   
	/** The given user name and/or password are invalid. */
   public static final int INVALID_CREDENTIALS = 1;
   /** The users password has expired. */
   public static final int PASSWORD_EXPIRED = 2;
   /** The user is disabled. */
   public static final int USER_DISABLED = 3;
   /** The user's password is too short. */
   public static final int PASSWORD_TOO_SHORT = 10;
   /** The user's password lacks the required alphanumeric characters. */
   public static final int NO_ALPHANUMERICS = 11;
   /** The user's password does not contain any numerics. */
   public static final int NO_NUMERICS = 12;
   /** The given password is in an invalid format. */
   public static final int INVALID_PASSWORD_FORMAT = 19;
   /** The original password is invalid. */
   public static final int INVALID_ORIGINAL_PASSWORD = 20;
   /** The error code. */
   int errCode;

   /**
    * Returns 0 when built from a cause, otherwise the code passed in, with no check against the
    * constants.
    */
   public int getErrCode(){
	   return errCode;
   }
   /** Constructor wrapping a cause. */
   public AuthenticationException(Throwable t) {
      // Callers using this constructor get an error code of 0, so check getCause() rather than
      // getErrCode().
      super("AuthenticationException", t);
   }

   /** Constructor with error code and message. */
   public AuthenticationException(int code, String message) {
      // Leaves errCode at 0 unless a code is given; code 0 matches none of the constants above.
      super(message);
      errCode = code;
   }
}
