// Stand-in for ru.terrakok.cicerone.commands.BackTo (Cicerone 2.x/3.0): go back to a screen in the chain.
package ru.terrakok.cicerone.commands;

public class BackTo implements Command {
    private final String screenKey;

    public BackTo(String screenKey) {
        this.screenKey = screenKey;
    }

    public String getScreenKey() {
        return screenKey;
    }
}
