// Stand-in for ru.terrakok.cicerone.NavigatorHolder (Cicerone 2.x/3.0).
package ru.terrakok.cicerone;

public interface NavigatorHolder {
    void setNavigator(Navigator navigator);

    void removeNavigator();
}
