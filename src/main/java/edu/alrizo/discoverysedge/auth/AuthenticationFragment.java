package edu.alrizo.discoverysedge.auth;

import android.app.DialogFragment;

public class AuthenticationFragment extends DialogFragment
{
}
