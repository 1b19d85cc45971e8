/*
 * Fills the ThreadUtils field of an existing JsApiMediator: attach resolves the binding,
 * getDependencies lists it as a field dependency, and injectMembers sets the field from it.
 */
package edu.alrizo.discoverysedge.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

import java.util.Set;

public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
  private Binding<ThreadUtils> _threadUtils;

  public JsApiMediator$$InjectAdapter() {
    // The null provide key means the graph cannot build the mediator, only inject one, so the
    // mediator asks for injection in its own constructor.
    super(null, "members/edu.alrizo.discoverysedge.jsapi.JsApiMediator", false, edu.alrizo.discoverysedge.jsapi.JsApiMediator.class);
  }

  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils", edu.alrizo.discoverysedge.jsapi.JsApiMediator.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
  }

  @Override
  public void injectMembers(JsApiMediator object) {
    object._threadUtils = _threadUtils.get();
  }

}
