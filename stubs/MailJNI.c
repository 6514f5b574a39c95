/* Stand-in for the device's libMailJNI: empty. MailJNI is plain Java; the library only
 * has to exist because jobOperationAction loads it. */
