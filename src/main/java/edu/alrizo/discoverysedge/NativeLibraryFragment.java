package edu.alrizo.discoverysedge;

import android.app.Fragment;

public class NativeLibraryFragment extends Fragment
{
}
