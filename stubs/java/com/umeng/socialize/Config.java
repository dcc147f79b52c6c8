// Stand-in for the Umeng share SDK's settings: the switch the app turns off before a sign-in.
package com.umeng.socialize;

public class Config {
    public static boolean dialogSwitch = true;
}
