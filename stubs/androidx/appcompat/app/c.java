// Stand-in for androidx AppCompatActivity under its obfuscated name androidx.appcompat.app.c:
// hands on to androidx.appcompat.app.AppCompatActivity.
package androidx.appcompat.app;

import e.j.a.i;

public class c extends AppCompatActivity {

    // getSupportFragmentManager
    public i d() {
        return new i(getSupportFragmentManager());
    }
}
