/*
 * Maps each screen key to the fully qualified class name of its fragment as a string constant.
 * Nothing here checks these names, so moving or renaming one of those classes without updating its
 * string breaks the match.
 */
package com.melranor.reference;

public class Screens {
    public static final String REGISTRATION_SCREEN = "com.melranor.reference.fragments.RegistrationFragment";
    public static final String LOGIN_SCREEN = "com.melranor.reference.fragments.LoginFragment";
    public static final String PASSWORD_RECOVERY_SCREEN = "com.melranor.reference.fragments.PasswordRecoveryFragment";
    public static final String WEB_STATIC_SCREEN = "com.melranor.reference.fragments.support.WebStaticFragment";
    public static final String PROFILE_SCREEN = "com.melranor.reference.fragments.ProfileFragment";
    public static final String MODIFICATIONS_SCREEN = "com.melranor.reference.fragments.goods.ModificationsFragment";
}
