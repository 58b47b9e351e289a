// Stand-in for ru.terrakok.cicerone.Navigator (Cicerone 2.x): applies one command to the screens.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {
    void applyCommand(Command command);
}
