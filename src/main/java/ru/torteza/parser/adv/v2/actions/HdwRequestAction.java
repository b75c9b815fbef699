/*
 * Builds a hardware request from an hdw-request element. The params attribute is split on commas
 * and the action map is built once; the type attribute then picks one of four request classes and
 * registers that type's feature number in the ParserContext, while a missing or unknown type ends
 * in a ParseException.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.hdw.CardDispenserRequest;
import ru.torteza.input.model.advanced.actions.hdw.CardReaderRequest;
import ru.torteza.input.model.advanced.actions.hdw.HardwareRequest;
import ru.torteza.input.model.advanced.actions.hdw.SmartCardRequest;
import ru.torteza.input.model.advanced.actions.hdw.WebcamRequest;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "hdw-request")
public class HdwRequestAction extends ParseAction {
	@Override
	public ActionElement parse(Element element, ParserContext context) throws ParseException {
		String function = getAttribute(element, "function");
		String type = getAttribute(element, "type");
		String params = getAttribute(element, "params");
		
		List<String> paramValue;
		// Only null gives an empty list. An empty params attribute still splits into one empty
		// string, so "" yields [""] and "a,b" yields [a, b].
		if(params!=null) {
			paramValue = Arrays.asList(params.split(","));
		} else {
			paramValue = new ArrayList<String>();
		}
		
		ActionMap actionMap = ScenarioHelper.createActionMap(element, context);
		
		HardwareRequest request;
		// The comparisons are case-sensitive and null-safe, so "Webcam" or a missing type reaches
		// the exception after the action map has been built but before any feature is added.
		if("smart-card".equals(type)) {
			context.addFeature(4);
			request = new SmartCardRequest(function, paramValue, actionMap);
		} else if("card-reader".equals(type)) {
			context.addFeature(1);
			request = new CardReaderRequest(function, paramValue, actionMap);
		} else if("card-dispenser".equals(type)) {
			context.addFeature(2);
			request = new CardDispenserRequest(function, paramValue, actionMap);
		} else if("webcam".equals(type)) {
			context.addFeature(8);
			request = new WebcamRequest(function, paramValue, actionMap);
		} else {
			throw new ParseException("HdwRequest.Unknown type of request:" + type);
		}
		
		return request;
	}
}
