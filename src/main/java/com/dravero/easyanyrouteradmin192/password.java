package com.dravero.easyanyrouteradmin192;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The passwords screen: default router logins, searchable (PasswordsFragment). */
public class password extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passwords);
    }
}
