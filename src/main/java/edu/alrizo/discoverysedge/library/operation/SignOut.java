/*
 * Signs the user out, then brings each folio in the library into line with the user's current
 * entitlements. `doWork` always logs out first. In content-viewer mode it then cancels downloads
 * and drops folios that are not installed. Otherwise it groups folios by product id and cancels
 * paid downloads. When online, it rewrites each folio's entitlement from the service's list and
 * blanks folios that have no match. When offline, or when the service throws, it only clears
 * entitlements of type "integrator". The library model is persisted when a folio update reports a
 * change.
 */
package edu.alrizo.discoverysedge.library.operation;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import edu.alrizo.discoverysedge.auth.AuthenticationProvider;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.entitlement.Entitlement;
import edu.alrizo.discoverysedge.entitlement.EntitlementService;
import edu.alrizo.discoverysedge.entitlement.exceptions.EntitlementException;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.vo.FolioDescriptor;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SignOut
        extends Operation<Void>
{
    @Inject
    AuthenticationProvider _authenticationProvider;

    @Inject
    EntitlementService _entitlementService;

    @Inject
    LibraryModel _libraryModel;

    @Inject
    NetworkUtils _networkUtils;

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    SettingsService _settingsService;

    protected SignOut() { super(true); }

    @Override
    public void postConstruct()
    {
        super.postConstruct();
        // The library model becomes the owner of this operation once the superclass setup has
        // finished.
        this.setOwner(_libraryModel);
    }

    @Override
    protected void doWork()
            throws Throwable
    {
        boolean doNotify = false;

        // Logout comes before the mode check, so both branches sign the user out even if the later
        // folio handling fails.
        _authenticationProvider.logout();

        // This branch returns early, so content-viewer mode never reconciles entitlements.
        if (_settingsService.isAdobeContentViewer())
        {
            doWorkForAdobeContentViewer();
            return;
        }

        // A multimap is used because several folios can share one product id; `HashMultimap` also
        // keeps equal folios only once per key.
        Multimap<String, Folio> foliosByProductId = HashMultimap.create();

        // Group folios by product id and cancel downloads of non-free, entitled folios.
        for (Folio folio : _libraryModel.getFolios().values())
        {
            // Skip folios that have no product id.
            if (Strings.isNullOrEmpty(folio.getProductId()))
            {
                continue;
            }

            foliosByProductId.put(folio.getProductId(), folio);

            // Only paid, downloading folios that carry an entitlement type are cancelled, and only
            // when their current operation is a `BaseFolioDownload`; free folios keep downloading.
            if (!folio.isFree() && folio.isDownloading() && null != folio.getEntitlementType())
            {
                Operation folioOperation = folio.getCurrentStateChangingOperation();
                if (folioOperation instanceof BaseFolioDownload)
                {
                    folioOperation.cancel();
                }
            }
        }

        if (_networkUtils.isOnline())
        {
            boolean entitlementsUpdated = false;
            try
            {
                List<Entitlement> entitlements = _entitlementService.getEntitlements();
                // If the service returns null, no folio is touched and nothing is persisted.
                if (entitlements != null)
                {
                    for (Entitlement entitlement : entitlements)
                    {
                        // `Multimap.get` returns an empty collection, not null, for an unknown
                        // product id, so the `isEmpty` check is enough.
                        Collection<Folio> folios = foliosByProductId.get(entitlement.productId);

                        if (folios.isEmpty())
                        {
                            DpsLog.e(DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id %s" +
                                    "could not complete because the folio could not be found.",
                                    entitlement.productId);
                            continue;
                        }

                        for (Folio folio : folios)
                        {
                            FolioDescriptor folioDescriptor = new FolioDescriptor();
                            folioDescriptor.id = folio.getId();
                            // Absent entitlement fields become empty strings rather than nulls.
                            folioDescriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
                            folioDescriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
                            folioDescriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
                            // `updateWith` comes before `||` so it runs for every folio and is
                            // never skipped by short-circuiting once the flag is already true.
                            entitlementsUpdated = folio.updateWith(_key, folioDescriptor) || entitlementsUpdated;
                        }

                        // Remove the processed folios from the map. What remains are folios without a matching
                        // entitlement.
                        foliosByProductId.removeAll(entitlement.productId);
                    }

                    // Only folios with no matching entitlement are left in the map. For example,
                    // with folios A (p1) and B (p2) and entitlements [p1], A takes p1's values and
                    // B gets a blank type.
                    for (Folio folio : foliosByProductId.values())
                    {
                        FolioDescriptor folioDescriptor = new FolioDescriptor();
                        folioDescriptor.id = folio.getId();
                        folioDescriptor.entitlementType = "";
                        entitlementsUpdated = folio.updateWith(_key, folioDescriptor) || entitlementsUpdated;
                    }

                    if (entitlementsUpdated)
                    {
                        _libraryModel.persist();
                    }
                }
            }
            catch (EntitlementException e)
            {
                // The clearing only reaches folios still in the map, since those already matched
                // were removed. An `entitlementsUpdated` value of true from before the exception
                // still forces a persist.
                DpsLog.e(DpsLogCategory.AUTHENTICATION, e,"exception while trying to get entitlements.");

                // Clear the entitlements of all integrator folios.
                if (clearIntegratorEntitlements(foliosByProductId.values()) || entitlementsUpdated)
                {
                    doNotify = true;
                }
            }
        }
        else
        {
            // With no network, integrator entitlements are cleared and no other entitlement is
            // changed.
            if (clearIntegratorEntitlements(foliosByProductId.values()))
            {
                doNotify = true;
            }
        }

        if (doNotify)
        {
            // This persist serves the error and offline paths; a successful online pass already
            // persisted at the update check.
            _libraryModel.persist();
        }
    }

    private void doWorkForAdobeContentViewer()
            throws Throwable
    {
        /*
            - cancel all folios being downloaded
            - remove all non-installed folios from current collection
         */
        List<Folio> folios = new ArrayList<Folio>();

        // Folios to drop are gathered in a separate list, so the model's folio map is not changed
        // while it is being iterated.
        for (Folio folio: _libraryModel.getFolios().values())
        {
            Operation op = folio.getCurrentStateChangingOperation();
            // Every folio's `BaseFolioDownload` is cancelled here, whether the folio is free or
            // not.
            if (op instanceof BaseFolioDownload)
            {
                op.cancel();
            }

            if (!folio.isInstalled())
            {
                folios.add(folio);
            }
        }

        if (folios.size() > 0)
        {
            // The model is saved without the removed folios before each folio's own stored data is
            // removed.
            _libraryModel.removeFolios(_key, folios);
            _libraryModel.persist();
            for (Folio folio: folios)
            {
                folio.unpersist();
            }
        }
    }

    /**
     * Returns true if any folio whose type is "integrator" reports a change from `updateWith`.
     * Calling `equals` on the literal also covers folios whose entitlement type is null.
     */
    private boolean clearIntegratorEntitlements(Collection<Folio> folios)
    {
        boolean doNotify = false;

        for (Folio folio : folios)
        {
            if ("integrator".equals(folio.getEntitlementType()))
            {
                FolioDescriptor folioDescriptor = new FolioDescriptor();
                folioDescriptor.id = folio.getId();
                folioDescriptor.entitlementType = "";
                doNotify = folio.updateWith(_key, folioDescriptor) || doNotify;
            }
        }

        return doNotify;
    }
}
