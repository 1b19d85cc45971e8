package edu.alrizo.discoverysedge.auth;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.R;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.SignIn;
import edu.alrizo.discoverysedge.model.PropertyChange;
import edu.alrizo.discoverysedge.signal.Signal;

import java.util.List;

import javax.inject.Inject;

/**
 * The sign-in dialog: user name and password, signed in through the activity's ISignInHandler.
 * It closes when the sign-in succeeds and shows an error text when it fails. The outcome is heard
 * from every sign-in that the library model registers while the dialog is shown, so one that ends
 * at once or one that the activity retries later is not missed.
 */
public class AuthenticationFragment extends DialogFragment
{
    @Inject LibraryModel _libraryModel;

    private TextView _error;

    public AuthenticationFragment()
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().setTitle(R.string.sign_in);
        final View view = inflater.inflate(R.layout.fragment_authentication, container, false);
        _error = (TextView) view.findViewById(R.id.sign_in_error);
        _libraryModel.getChangedSignal().add(_libraryChangedHandler);
        view.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _error.setVisibility(View.GONE);
                ((ISignInHandler) getActivity()).signIn(
                        ((TextView) view.findViewById(R.id.user_name)).getText().toString(),
                        ((TextView) view.findViewById(R.id.password)).getText().toString());
            }
        });
        return view;
    }

    @Override
    public void onDestroyView()
    {
        _libraryModel.getChangedSignal().remove(_libraryChangedHandler);
        super.onDestroyView();
    }

    /**
     * Registration is dispatched before the operation runs, so the removed handler is always in place.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _libraryChangedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes)
        {
            for (PropertyChange<LibraryModel> change : changes)
            {
                if (change.getNewValue() instanceof SignIn)
                {
                    ((SignIn) change.getNewValue()).getRemovedSignal().addOnce(_signInDoneHandler);
                }
            }
        }
    };

    private final Signal.Handler<Operation<Void>> _signInDoneHandler = new Signal.Handler<Operation<Void>>()
    {
        @Override
        public void onDispatch(final Operation<Void> signIn)
        {
            Activity activity = getActivity();
            if (activity == null)
            {
                return;
            }
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isAdded())
                    {
                        return;
                    }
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
