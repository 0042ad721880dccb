/*
 * Interface for a function object that is called with positional arguments or an argument map, and
 * that exposes its parameters, type parameters, return object, visibility and abstract, final and
 * open flags.
 */
package app.core;

import java.util.List;
import java.util.Map;

public interface CallableFunction extends Annotated {
    Object call(Object... args);

    Object callBy(Map arguments);

    List getParameters();

    SharedTask getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
