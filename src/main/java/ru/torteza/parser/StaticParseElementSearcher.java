/*
 * Builds three fixed lookup tables that map the tag names used in scenario markup to the objects
 * that handle them: screen parsers, field parsers and actions. Every entry is created once in the
 * constructor, wrapped as a read-only map and handed out unchanged by the three getters. As a
 * result, every caller sees the same handler instance for a given name. Nothing is added or
 * removed after construction.
 */
package ru.torteza.parser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.parser.adv.v2.actions.CalcIncomeAction;
import ru.torteza.parser.adv.v2.actions.CancelAction;
import ru.torteza.parser.adv.v2.actions.ClearAction;
import ru.torteza.parser.adv.v2.actions.ClearAllAction;
import ru.torteza.parser.adv.v2.actions.ClearExceptAction;
import ru.torteza.parser.adv.v2.actions.ClearLikeAction;
import ru.torteza.parser.adv.v2.actions.CommunalPrepareAction;
import ru.torteza.parser.adv.v2.actions.ComplexValidatorAction;
import ru.torteza.parser.adv.v2.actions.ConvertAction;
import ru.torteza.parser.adv.v2.actions.DateUtilAction;
import ru.torteza.parser.adv.v2.actions.DialogsAction;
import ru.torteza.parser.adv.v2.actions.EncodeAction;
import ru.torteza.parser.adv.v2.actions.ExecuteCardModuleTaskAction;
import ru.torteza.parser.adv.v2.actions.ExecuteScriptAction;
import ru.torteza.parser.adv.v2.actions.ForAction;
import ru.torteza.parser.adv.v2.actions.GotoAction;
import ru.torteza.parser.adv.v2.actions.HashAction;
import ru.torteza.parser.adv.v2.actions.HdwRequestAction;
import ru.torteza.parser.adv.v2.actions.IfAction;
import ru.torteza.parser.adv.v2.actions.LoadKeyAction;
import ru.torteza.parser.adv.v2.actions.MathAction;
import ru.torteza.parser.adv.v2.actions.ModifyAction;
import ru.torteza.parser.adv.v2.actions.OnlineRequestAction;
import ru.torteza.parser.adv.v2.actions.OpenUrlAction;
import ru.torteza.parser.adv.v2.actions.PackAction;
import ru.torteza.parser.adv.v2.actions.ParseAction;
import ru.torteza.parser.adv.v2.actions.PlaySoundAction;
import ru.torteza.parser.adv.v2.actions.PrintAction;
import ru.torteza.parser.adv.v2.actions.ReadCardTrackAction;
import ru.torteza.parser.adv.v2.actions.ReadFileAction;
import ru.torteza.parser.adv.v2.actions.RedirectAction;
import ru.torteza.parser.adv.v2.actions.SequenceGenAction;
import ru.torteza.parser.adv.v2.actions.SetAction;
import ru.torteza.parser.adv.v2.actions.SetDonateAction;
import ru.torteza.parser.adv.v2.actions.SetSumAction;
import ru.torteza.parser.adv.v2.actions.SetSumLimitAction;
import ru.torteza.parser.adv.v2.actions.StrAction;
import ru.torteza.parser.adv.v2.actions.SumAction;
import ru.torteza.parser.adv.v2.actions.SwitchAction;
import ru.torteza.parser.adv.v2.actions.TextFormatTableAction;
import ru.torteza.parser.adv.v2.actions.UnpackAction;
import ru.torteza.parser.adv.v2.actions.XPathAction;
import ru.torteza.parser.adv.v2.fields.AutocompleteField;
import ru.torteza.parser.adv.v2.fields.CheckBoxField;
import ru.torteza.parser.adv.v2.fields.DateField;
import ru.torteza.parser.adv.v2.fields.FieldParser;
import ru.torteza.parser.adv.v2.fields.NumericField;
import ru.torteza.parser.adv.v2.fields.Placeholder;
import ru.torteza.parser.adv.v2.fields.RowField;
import ru.torteza.parser.adv.v2.fields.SelectorField;
import ru.torteza.parser.adv.v2.fields.TblField;
import ru.torteza.parser.adv.v2.fields.TextField;
import ru.torteza.parser.adv.v2.screens.BusScreen;
import ru.torteza.parser.adv.v2.screens.CinemaScreen;
import ru.torteza.parser.adv.v2.screens.CommissionConfirmScreen;
import ru.torteza.parser.adv.v2.screens.CommunalCounterScreen;
import ru.torteza.parser.adv.v2.screens.CommunalScreen;
import ru.torteza.parser.adv.v2.screens.ConfirmScreen;
import ru.torteza.parser.adv.v2.screens.ConfirmServiceScreen;
import ru.torteza.parser.adv.v2.screens.InfoScreen;
import ru.torteza.parser.adv.v2.screens.PriceScreen;
import ru.torteza.parser.adv.v2.screens.ScreenParser;
import ru.torteza.parser.adv.v2.screens.SumScreen;
import ru.torteza.parser.adv.v2.screens.UniversalScreen;

/**
 * Holds no state beyond the three maps, and a new instance builds its own fresh set of handler
 * objects rather than sharing those of another instance.
 */
public class StaticParseElementSearcher implements ParseElementSearcherEngine {

    /**
     * Screen type name to screen parser; keys are matched exactly, so "Commission" resolves while
     * "commission" gets null from get.
     */
    private final Map<String, ScreenParser> screens;
    /**
     * Field tag name to field parser; a tag with no entry here gets null from a plain get on the
     * returned map.
     */
    private final Map<String, FieldParser> fields;
    /**
     * Action tag name to action handler; "sum" is a key both here and in the screen map, which
     * causes no clash because the three maps are separate.
     */
    private final Map<String, ParseAction> actions;


    /**
     * Fills each table in a local HashMap and only then stores the read-only view in the final
     * field, so the fields never refer to a half-filled or writable table.
     */
    public StaticParseElementSearcher() {
        Map<String, ScreenParser> screenMap = new HashMap<>();
        screenMap.put("confirm", new ConfirmScreen());
        screenMap.put("ConfirmService", new ConfirmServiceScreen());
        screenMap.put("default", new UniversalScreen());
        screenMap.put("communalcounter", new CommunalCounterScreen());
        // "confirm-big" gets its own ConfirmScreen object, separate from the one under "confirm",
        // so the two names share a parser class but not an instance.
        screenMap.put("confirm-big", new ConfirmScreen());
        screenMap.put("price", new PriceScreen());
        screenMap.put("bustickets", new BusScreen());
        screenMap.put("cinematickets", new CinemaScreen());
        screenMap.put("Commission", new CommissionConfirmScreen());
        screenMap.put("sum", new SumScreen());
        screenMap.put("communal", new CommunalScreen());
        screenMap.put("info", new InfoScreen());
        // The unmodifiable view throws UnsupportedOperationException on put or remove, and
        // screenMap itself is never touched again, so the twelve screen entries stay fixed.
        screens = Collections.unmodifiableMap(screenMap);

        Map<String, FieldParser> fieldMap = new HashMap<>();
        fieldMap.put("checkbox-field", new CheckBoxField());
        fieldMap.put("text-field", new TextField());
        fieldMap.put("selector-field", new SelectorField());
        fieldMap.put("numeric-field", new NumericField());
        fieldMap.put("autocomplete-field", new AutocompleteField());
        fieldMap.put("placeholder", new Placeholder());
        fieldMap.put("row", new RowField());
        fieldMap.put("date-field", new DateField());
        fieldMap.put("table-field", new TblField());
        fields = Collections.unmodifiableMap(fieldMap);

        Map<String, ParseAction> actionMap = new HashMap<>();
        // The order of these puts has no effect on lookups or on iteration, since HashMap ordering
        // is unrelated to insertion order.
        actionMap.put("cancel", new CancelAction());
        actionMap.put("encode", new EncodeAction());
        actionMap.put("play", new PlaySoundAction());
        actionMap.put("for", new ForAction());
        actionMap.put("set-donate", new SetDonateAction());
        actionMap.put("card-module-task", new ExecuteCardModuleTaskAction());
        actionMap.put("sum", new SumAction());
        actionMap.put("convert", new ConvertAction());
        actionMap.put("clear-all", new ClearAllAction());
        actionMap.put("communal-prepare", new CommunalPrepareAction());
        actionMap.put("complex-validator", new ComplexValidatorAction());
        actionMap.put("switch", new SwitchAction());
        actionMap.put("dialog", new DialogsAction());
        actionMap.put("goto", new GotoAction());
        actionMap.put("load", new LoadKeyAction());
        actionMap.put("set-sum-limit", new SetSumLimitAction());
        actionMap.put("clear-like", new ClearLikeAction());
        actionMap.put("execute-script", new ExecuteScriptAction());
        actionMap.put("read-file", new ReadFileAction());
        actionMap.put("unpack", new UnpackAction());
        actionMap.put("if", new IfAction());
        actionMap.put("set-sum", new SetSumAction());
        actionMap.put("redirect", new RedirectAction());
        actionMap.put("set", new SetAction());
        actionMap.put("clear", new ClearAction());
        actionMap.put("date-util", new DateUtilAction());
        actionMap.put("pack", new PackAction());
        actionMap.put("clear-except", new ClearExceptAction());
        actionMap.put("str", new StrAction());
        actionMap.put("hdw-request", new HdwRequestAction());
        actionMap.put("modify", new ModifyAction());
        actionMap.put("print", new PrintAction());
        actionMap.put("sequence-generator", new SequenceGenAction());
        actionMap.put("open-url", new OpenUrlAction());
        actionMap.put("text-format-table", new TextFormatTableAction());
        actionMap.put("read-card-track", new ReadCardTrackAction());
        actionMap.put("calc-income", new CalcIncomeAction());
        actionMap.put("math", new MathAction());
        actionMap.put("online-request", new OnlineRequestAction());
        actionMap.put("hash", new HashAction());
        actionMap.put("xpath", new XPathAction());

        // A repeated key would silently replace the earlier entry; all 41 action names above are
        // distinct, so each maps to its own handler.
        actions = Collections.unmodifiableMap(actionMap);
    }

    /**
     * Returns the same read-only view on every call, not a copy; a caller needing a mutable table
     * has to copy it.
     */
    public Map<String, ScreenParser> getAllScreens() {
        return screens;
    }

    /**
     * Returns the shared read-only field table of nine entries; its keys are the only field tag
     * names this class can resolve.
     */
    public Map<String, FieldParser> getAllFields() {
        return fields;
    }

    /**
     * Returns the shared read-only action table, one handler object per name, reused across every
     * lookup.
     */
    public Map<String, ParseAction> getAllActions() {
        return actions;
    }


}
