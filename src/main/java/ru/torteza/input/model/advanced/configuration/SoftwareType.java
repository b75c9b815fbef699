package ru.torteza.input.model.advanced.configuration;

/**
 * Kind of client a help text is meant for; Any is the fallback for every kind.
 */
public enum SoftwareType {
    Any, Terminal, RMA, Keeper, Keeper_Android, Keeper_Ios, Keeper_Web, Mobile_Android, Mobile_Ios
}
