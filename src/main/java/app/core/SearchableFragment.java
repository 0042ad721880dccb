package app.core;

/**
 * A tab with a searchable list: the search menu is offered and the list reloads on each query.
 */
public interface SearchableFragment {
    void reloadList(boolean force);
}
