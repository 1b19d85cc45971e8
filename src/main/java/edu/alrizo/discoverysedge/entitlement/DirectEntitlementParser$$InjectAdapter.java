/*
 * Lets Dagger's linker supply a singleton DirectEntitlementParser. attach resolves the members
 * binding of BaseXmlParser, getDependencies reports it, and get builds the parser with its
 * no-argument constructor and then runs that binding's member injection on it. attach must run
 * before get or injectMembers, since both read the binding it stores.
 */
package edu.alrizo.discoverysedge.entitlement;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.utils.BaseXmlParser;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for {@link edu.alrizo.discoverysedge.entitlement.DirectEntitlementParser}. This
 * utilizes Dagger Injection.
 */
public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser> implements MembersInjector<DirectEntitlementParser>,
        Provider<DirectEntitlementParser>
{
    /**
     * Members binding of the superclass; null until attach runs.
     */
    private Binding<BaseXmlParser> supertype;

    public DirectEntitlementParser$$InjectAdapter()
    {
        // The true argument marks the binding as a singleton, matching the @Singleton on the
        // class.
        super("edu.alrizo.discoverysedge.entitlement.DirectEntitlementParser", "members/edu.alrizo.discoverysedge.entitlement.DirectEntitlementParser", true,
            DirectEntitlementParser.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
        supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/edu.alrizo.discoverysedge.utils.BaseXmlParser", DirectEntitlementParser.class, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(this.supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DirectEntitlementParser get()
    {
        DirectEntitlementParser result = new DirectEntitlementParser();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(DirectEntitlementParser object)
    {
        // The parser declares no fields of its own, so only BaseXmlParser's injected members are
        // filled in.
        supertype.injectMembers(object);
    }
}
