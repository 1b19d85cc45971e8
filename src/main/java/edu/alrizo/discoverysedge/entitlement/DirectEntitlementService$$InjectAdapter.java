/*
 * Lets Dagger's linker supply the singleton DirectEntitlementService through constructor
 * injection. attach looks up provider bindings for the five constructor arguments, getDependencies
 * reports all of them as get-time dependencies, and get asks each binding for an instance and
 * passes them to the constructor in its parameter order. No members binding is requested, so no
 * field injection follows construction. attach must run before get, since get reads the fields it
 * fills.
 */
package edu.alrizo.discoverysedge.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.signal.SignalFactory;
import edu.alrizo.discoverysedge.utils.DeviceUtils;
import edu.alrizo.discoverysedge.utils.HttpUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for {@link edu.alrizo.discoverysedge.entitlement.DirectEntitlementService}.
 * This utilizes Dagger Injection.
 */
public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService> implements Provider<DirectEntitlementService>
{
    private Binding<SignalFactory> signalFactory;
    private Binding<HttpUtils> httpUtils;
    private Binding<SettingsService> settingsService;
    private Binding<DeviceUtils> deviceUtils;
    private Binding<DirectEntitlementParser> xmlParser;

    public DirectEntitlementService$$InjectAdapter()
    {
        super("edu.alrizo.discoverysedge.entitlement.DirectEntitlementService", "members/edu.alrizo.discoverysedge.entitlement.DirectEntitlementService",
            true, DirectEntitlementService.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
        // The keys lack the members/ prefix, so these resolve to provider bindings that hand out
        // instances rather than inject existing ones.
        signalFactory = (Binding<SignalFactory>) linker.requestBinding("edu.alrizo.discoverysedge.signal.SignalFactory", DirectEntitlementService.class);
        httpUtils = (Binding<HttpUtils>) linker.requestBinding("edu.alrizo.discoverysedge.utils.HttpUtils", DirectEntitlementService.class);
        settingsService = (Binding<SettingsService>) linker.requestBinding("edu.alrizo.discoverysedge.configuration.SettingsService", DirectEntitlementService.class);
        deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("edu.alrizo.discoverysedge.utils.DeviceUtils", DirectEntitlementService.class);
        xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding("edu.alrizo.discoverysedge.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // Listed only as get-time dependencies; the injectMembers set stays empty because the
        // service is built wholly through its constructor.
        getBindings.add(signalFactory);
        getBindings.add(httpUtils);
        getBindings.add(settingsService);
        getBindings.add(deviceUtils);
        getBindings.add(xmlParser);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DirectEntitlementService get()
    {
        // Argument order must match the constructor: signal factory, HTTP utils, settings, device
        // utils, parser.
        return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
    }
}
