package com.prilero.youshengxiaoshuo.activity;

/**
 * The registration screen under the name BaseActivity lists among the screens drawn under a
 * transparent status bar; it registers (or resets a password) as RegisterActivity does.
 */
public class NewRegisterActivity extends RegisterActivity {
}
