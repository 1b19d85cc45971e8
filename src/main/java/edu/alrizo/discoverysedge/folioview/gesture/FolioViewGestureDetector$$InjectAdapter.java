package edu.alrizo.discoverysedge.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The injection adapter class to create instances of FolioViewGestureDetector
 */
public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector> implements Provider<FolioViewGestureDetector> {
    private Binding<Context> context;
    private Binding<FolioViewGestureListener> listener;

    /**
     * Creates a new Binding Object to get instances of the FolioViewGestureDetector
     */
    public FolioViewGestureDetector$$InjectAdapter() {
        // The keys must match the class's fully qualified name. true marks this binding as a
        // singleton, matching @Singleton.
        super("edu.alrizo.discoverysedge.folioview.gesture.FolioViewGestureDetector", "members/edu.alrizo.discoverysedge.folioview.gesture.FolioViewGestureDetector", true, FolioViewGestureDetector.class);
    }

    /**
     * Used to attach all needed values to the Binding Object
     *
     * @param linker This contains all of the bindings for all classes in the application
     */
    @Override
    public void attach(Linker linker) {
        // Lookups use fully qualified names, so renaming or moving either type breaks these keys.
        context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
        listener = (Binding<FolioViewGestureListener>) linker.requestBinding("edu.alrizo.discoverysedge.folioview.gesture.FolioViewGestureListener", FolioViewGestureDetector.class);
    }

    /**
     * Used to add the dependencies of the Binding Object
     *
     * @param injectMembersBindings     The set that receives the bindings needed to create this class
     * @param injectMembersBindings2    The set of bindings that need to be independently injected
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are declared as dependencies, so they are resolved before get() is called.
        getBindings.add(context);
        getBindings.add(listener);
    }

    /**
     * This returns a new instance of FolioViewGestureDetector
     *
     * @return  The newly created instance of FolioViewGestureDetector
     */
    @Override
    public FolioViewGestureDetector get() {
        // A new detector is created on every call.
        return new FolioViewGestureDetector(context.get(), listener.get());
    }
}
