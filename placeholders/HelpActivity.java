package com.raldezo.xpdlbc.modular.help;

import com.raldezo.xpdlbc.base.BaseActivity;

/** Placeholder: holds the place of the real screen until its issue brings it into the build. */
public class HelpActivity extends BaseActivity {
}
