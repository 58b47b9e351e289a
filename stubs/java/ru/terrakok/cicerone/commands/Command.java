// Stand-in for ru.terrakok.cicerone.commands.Command (Cicerone 2.x/3.0): a navigation command.
package ru.terrakok.cicerone.commands;

public interface Command {
}
