// Stand-in for ru.terrakok.cicerone.commands.Back (Cicerone 2.x/3.0): go back one screen or leave.
package ru.terrakok.cicerone.commands;

public class Back implements Command {
}
