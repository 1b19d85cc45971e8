/*
 * Shows the library's displayable folios as a grid of covers, with one button that signs in or
 * out. The view model's changed signal and the library model's changed signal both lead to the
 * same refresh runnable, which ThreadUtils runs on the UI thread. That runnable re-reads the folio
 * list, rebinds the adapter and relabels the button. Handlers are added in onResume and removed in
 * onPause, so changes are only heard while the fragment is resumed. onCreateView must run before
 * any refresh, because the refresh touches the button and getView uses the preview strategy
 * created there.
 */
package edu.alrizo.discoverysedge;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import edu.alrizo.discoverysedge.folioview.FolioActivity;
import edu.alrizo.discoverysedge.library.CoverGridView;
import edu.alrizo.discoverysedge.library.PreviewCachingStrategy;
import edu.alrizo.discoverysedge.library.PreviewCachingStrategyFactory;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.library.model.LibraryViewModel;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.PropertyChange;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The native library: the displayable folios as a grid of covers, and a sign-in or sign-out
 * button. The library is refreshed on resume; a viewable folio opens in FolioActivity.
 */
public class NativeLibraryFragment extends Fragment
{
    @Inject LibraryViewModel _libraryViewModel;
    @Inject LibraryModel _libraryModel;
    @Inject PreviewCachingStrategyFactory _previewCachingStrategyFactory;
    @Inject ThreadUtils _threadUtils;

    /**
     * Starts as an empty list rather than null, so getCount returns 0 before the first refresh; it
     * is replaced whole, never changed in place.
     */
    private List<Folio> _folios = Collections.emptyList();
    private PreviewCachingStrategy _previewCachingStrategy;
    private Button _signInOutButton;

    public NativeLibraryFragment()
    {
        // Filling the @Inject fields in the constructor makes them ready before onCreateView and
        // onResume use them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    private final BaseAdapter _adapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            return _folios.size();
        }

        @Override
        public Folio getItem(int position)
        {
            return _folios.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position serves as the id, so an id names a different folio once the list is
            // replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled cell is reused when the grid offers one; its title and preview are set
            // again below for the new folio.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover, parent, false);
            Folio folio = getItem(position);
            ((TextView) view.findViewById(R.id.cover_title)).setText(folio.getMagazineTitle() + " " + folio.getFolioNumber());
            _previewCachingStrategy.showPreview(folio, (ImageView) view.findViewById(R.id.cover_preview));
            return view;
        }
    };

    private final Runnable _refresh = new Runnable()
    {
        @Override
        public void run()
        {
            List<Folio> folios = _libraryViewModel.getDisplayableFolios();
            // A null list from the view model is treated as empty, so the adapter never reads a
            // null list.
            _folios = folios != null ? folios : Collections.<Folio>emptyList();
            // Makes the grid call getCount and getView again for the new list.
            _adapter.notifyDataSetChanged();
            _signInOutButton.setText(_libraryModel.isSignedIn() ? R.string.sign_out : R.string.sign_in);
        }
    };

    private final Signal.Handler<Void> _foliosChangedHandler = new Signal.Handler<Void>()
    {
        @Override
        public void onDispatch(Void data)
        {
            // Views are not touched here; the refresh goes through ThreadUtils to the UI thread,
            // because it changes the adapter and the button.
            _threadUtils.runOnUiThread(_refresh);
        }
    };

    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _libraryChangedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes)
        {
            // The change list is ignored: any library change, such as the sign-in state, triggers
            // the same full refresh.
            _threadUtils.runOnUiThread(_refresh);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_native_library, container, false);
        CoverGridView grid = (CoverGridView) view.findViewById(R.id.cover_grid);
        // The preview strategy is tied to this grid, so a new one is made each time the view is
        // recreated.
        _previewCachingStrategy = _previewCachingStrategyFactory.create(grid);
        grid.setAdapter(_adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id)
            {
                Folio folio = _folios.get(position);
                // Covers of folios that are not viewable are shown, but tapping them does nothing.
                if (folio.isViewable())
                {
                    // FolioActivity receives only the folio's id, under the extra key "folioId".
                    startActivity(new Intent(getActivity(), FolioActivity.class).putExtra("folioId", folio.getId()));
                }
            }
        });
        _signInOutButton = (Button) view.findViewById(R.id.sign_in_out_button);
        _signInOutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A signed-in user is signed out at once; otherwise the host is cast to
                // LibraryActivity to show the sign-in dialog, so this fragment needs that host.
                if (_libraryModel.isSignedIn())
                {
                    _libraryModel.signOut();
                }
                else
                {
                    ((LibraryActivity) getActivity()).showAuthentication();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The handlers are added before the immediate refresh and the two update calls, so a
        // change raised by those updates reaches this fragment.
        _libraryViewModel.getChangedSignal().add(_foliosChangedHandler);
        _libraryModel.getChangedSignal().add(_libraryChangedHandler);
        _refresh.run();
        _libraryViewModel.updateDisplayableFoliosAsync();
        _libraryModel.update();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Removing the handlers stops refreshes while the fragment is paused.
        _libraryViewModel.getChangedSignal().remove(_foliosChangedHandler);
        _libraryModel.getChangedSignal().remove(_libraryChangedHandler);
    }
}
