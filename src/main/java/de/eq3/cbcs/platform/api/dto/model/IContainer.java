/*
 * Bundles one home with its clients, devices and groups, each held in a map keyed by string; the
 * type parameters let an implementation choose the concrete model classes.
 */
package de.eq3.cbcs.platform.api.dto.model;

import de.eq3.cbcs.platform.api.dto.model.groups.IMetaGroup;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IContainer<MG extends IMetaGroup<?>, G extends IGroup<?>, D extends IDevice<?>, H extends IHome<?, ?, ?, ?, ?, ?, ?>, C extends IClient> {
    @NotNull
    Map<String, C> getClients();

    @NotNull
    Map<String, D> getDevices();

    @NotNull
    Map<String, G> getGroups();

    @NotNull
    H getHome();
}
