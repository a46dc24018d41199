// Placeholder for issue 13's screen com.zalvivio.pass.ui.HomeActivity (excluded or not yet written in this branch), so that
// this branch builds and its screens start alone. Delete at merge with issue 13.
package com.zalvivio.pass.ui;

public class HomeActivity extends android.app.Activity {
}
