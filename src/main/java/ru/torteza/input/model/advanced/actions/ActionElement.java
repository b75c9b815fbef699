/*
 * Declares the single operation every scripted step implements and tells Jackson how to read such
 * steps from JSON. ActionContext keeps a list of these and calls execute on them one at a time. It
 * passes itself, so a step can read and write data, reach the environment, or finish or cancel the
 * script. The interface extends Serializable so that a context's action list can be written with
 * Java serialization.
 */
package ru.torteza.input.model.advanced.actions;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import ru.torteza.input.model.advanced.actions.calculator.TextSumCalculator;
import ru.torteza.input.model.advanced.actions.conditional.If;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.loop.For;
import ru.torteza.input.model.advanced.actions.print.CustomPrint;
import ru.torteza.input.model.advanced.actions.request.DefaultOnlineRequest;
import ru.torteza.input.model.advanced.actions.simple.CalcIncome;
import ru.torteza.input.model.advanced.actions.simple.Cancel;
import ru.torteza.input.model.advanced.actions.simple.Clear;
import ru.torteza.input.model.advanced.actions.simple.ClearAll;
import ru.torteza.input.model.advanced.actions.simple.ClearExcept;
import ru.torteza.input.model.advanced.actions.simple.ClearLike;
import ru.torteza.input.model.advanced.actions.simple.CommunalPrepare;
import ru.torteza.input.model.advanced.actions.simple.DateUtil;
import ru.torteza.input.model.advanced.actions.simple.Encode;
import ru.torteza.input.model.advanced.actions.simple.Goto;
import ru.torteza.input.model.advanced.actions.simple.Hash;
import ru.torteza.input.model.advanced.actions.simple.LoadKey;
import ru.torteza.input.model.advanced.actions.simple.Modify;
import ru.torteza.input.model.advanced.actions.simple.OpenUrl;
import ru.torteza.input.model.advanced.actions.simple.Pack;
import ru.torteza.input.model.advanced.actions.simple.Redirect;
import ru.torteza.input.model.advanced.actions.simple.Set;
import ru.torteza.input.model.advanced.actions.simple.SetSum;
import ru.torteza.input.model.advanced.actions.simple.SetSumLimit;
import ru.torteza.input.model.advanced.actions.simple.Str;
import ru.torteza.input.model.advanced.actions.simple.Sum;
import ru.torteza.input.model.advanced.actions.simple.TextFormatTable;
import ru.torteza.input.model.advanced.actions.simple.Unpack;
import ru.torteza.input.model.advanced.actions.validator.BankAccountValidator;
import ru.torteza.input.model.advanced.actions.validator.BlockValidator;
import ru.torteza.input.model.advanced.actions.validator.LocalCapacityValidator;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@cls")
@JsonSubTypes({@JsonSubTypes.Type(name = "ae-cancel", value = Cancel.class),
        @JsonSubTypes.Type(name = "ae-clear", value = Clear.class),
        @JsonSubTypes.Type(name = "ae-clear-all", value = ClearAll.class),
        @JsonSubTypes.Type(name = "ae-clear-except", value = ClearExcept.class),
        @JsonSubTypes.Type(name = "ae-clear-like", value = ClearLike.class),
        @JsonSubTypes.Type(name = "ae-communal-prepare", value = CommunalPrepare.class),
        @JsonSubTypes.Type(name = "ae-date-util", value = DateUtil.class),
        @JsonSubTypes.Type(name = "ae-encode", value = Encode.class),
        @JsonSubTypes.Type(name = "ae-goto", value = Goto.class),
        @JsonSubTypes.Type(name = "ae-math", value = ru.torteza.input.model.advanced.actions.simple.Math.class),
        @JsonSubTypes.Type(name = "ae-modify", value = Modify.class),
        @JsonSubTypes.Type(name = "ae-pack", value = Pack.class),
        @JsonSubTypes.Type(name = "ae-redirect", value = Redirect.class),
        @JsonSubTypes.Type(name = "ae-set", value = Set.class),
        @JsonSubTypes.Type(name = "ae-set-sum", value = SetSum.class),
        @JsonSubTypes.Type(name = "ae-set-sum-limit", value = SetSumLimit.class),
        @JsonSubTypes.Type(name = "ae-str", value = Str.class),
        @JsonSubTypes.Type(name = "ae-sum", value = Sum.class),
        @JsonSubTypes.Type(name = "ae-text-format-table", value = TextFormatTable.class),
        @JsonSubTypes.Type(name = "ae-unpack", value = Unpack.class),
        @JsonSubTypes.Type(name = "ae-default-online-request", value = DefaultOnlineRequest.class),
        @JsonSubTypes.Type(name = "ae-custom-print", value = CustomPrint.class),
        @JsonSubTypes.Type(name = "ae-load-key", value = LoadKey.class),
        @JsonSubTypes.Type(name = "ae-calc-income", value = CalcIncome.class),
        @JsonSubTypes.Type(name = "ae-open-url", value = OpenUrl.class),
        @JsonSubTypes.Type(name = "ae-hash", value = Hash.class),
        @JsonSubTypes.Type(name = "ae-for", value = For.class),
        @JsonSubTypes.Type(name = "ae-bank-account-validator", value = BankAccountValidator.class),
        @JsonSubTypes.Type(name = "ae-block-validator", value = BlockValidator.class),
        @JsonSubTypes.Type(name = "ae-local-capacity-validator", value = LocalCapacityValidator.class),
        @JsonSubTypes.Type(name = "ae-dialog-action", value = DialogAction.class),
        @JsonSubTypes.Type(name = "ae-if", value = If.class),
        @JsonSubTypes.Type(name = "ae-text-sum-calculator", value = TextSumCalculator.class)
})
public interface ActionElement extends Serializable {

    // Performs the step against the given context. Throwing ExecuteException makes
    // ActionContext.execute show the error through the environment and cancel the script up to the
    // root. Any other exception is not caught there and passes on to whoever called execute.
    public void execute(ActionContext actionContext) throws ExecuteException;

}
