package edu.alrizo.discoverysedge.auth;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.alrizo.discoverysedge.R;
import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.SignIn;
import edu.alrizo.discoverysedge.signal.Signal;

/**
 * The sign-in dialog: user name and password, signed in through the activity's ISignInHandler.
 * It closes when the sign-in succeeds and shows an error text when it fails.
 */
public class AuthenticationFragment extends DialogFragment
{
    private TextView _error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().setTitle(R.string.sign_in);
        final View view = inflater.inflate(R.layout.fragment_authentication, container, false);
        _error = (TextView) view.findViewById(R.id.sign_in_error);
        view.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _error.setVisibility(View.GONE);
                SignIn signIn = ((ISignInHandler) getActivity()).signIn(
                        ((TextView) view.findViewById(R.id.user_name)).getText().toString(),
                        ((TextView) view.findViewById(R.id.password)).getText().toString());
                if (signIn != null)
                {
                    signIn.getRemovedSignal().addOnce(_signInDoneHandler);
                }
            }
        });
        return view;
    }

    private final Signal.Handler<Operation<Void>> _signInDoneHandler = new Signal.Handler<Operation<Void>>()
    {
        @Override
        public void onDispatch(final Operation<Void> signIn)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (signIn.getThrowable() == null)
                    {
                        dismiss();
                    }
                    else
                    {
                        _error.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };
}
