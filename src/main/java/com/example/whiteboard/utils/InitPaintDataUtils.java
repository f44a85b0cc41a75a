/*
 * Turns one whiteboard drawing event, given as a loosely typed nested Map, into a PaintDataModle.
 * Top-level event fields are copied first. A shapeRemove event stops there with no shape bean; any
 * other event builds a shape bean whose common geometry is followed by property and definition
 * data chosen from the factory ID. Every value goes through String.valueOf, so numbers stay as
 * text and a missing key becomes the text "null" rather than an error. Any exception, such as a
 * wrong cast or a missing nested map, makes the whole parse return null.
 */
package com.example.whiteboard.utils;

import com.example.whiteboard.module.PaintDataModle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InitPaintDataUtils {

    /**
     * These fields hold pieces built by initPaintData calls. Each call replaces the ones its
     * branch uses, while pieces for other shape kinds keep values from earlier calls.
     */
    private PaintDataModle paintDataModle;
    private PaintDataModle.sharpBean sharpBean;
    private PaintDataModle.MarkerShapePropertyData markerShapePropertyData;
    private PaintDataModle.CircleShapePropertyData circleShapePropertyData;
    private PaintDataModle.ArrowShapePropertyData arrowShapePropertyData;
    private PaintDataModle.LineShapePropertyData lineShapePropertyData;
    private PaintDataModle.SimpleShapePropertyData simpleShapePropertyData;
    private PaintDataModle.TextShapePropertyDataData textShapePropertyDataData;
    private PaintDataModle.CircleShapeDefinitionDataBean circleShapeDefinitionDataBean;
    private PaintDataModle.ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean;
    private PaintDataModle.LineShapeDefinitionDataBean lineShapeDefinitionDataBean;

    //解析绘图数据，出错时返回null
    public PaintDataModle initPaintData(Map map) {
        PaintDataModle modle;
        try {
            paintDataModle = new PaintDataModle();
            // A missing key still gives a value here, because String.valueOf on null yields
            // "null". An event without eventType is therefore not treated as a removal and goes on
            // to the shape parse.
            paintDataModle.setEventType(String.valueOf(map.get("eventType")));
            paintDataModle.setMeetBuddyID(String.valueOf(map.get("MeetBuddyID")));
            paintDataModle.setPageID(String.valueOf(map.get("PageID")));
            paintDataModle.setSharpID(String.valueOf(map.get("sharpID")));
            if ((paintDataModle.getEventType()).equals("shapeRemove")) {

                // A removal needs only the IDs above, so the shape bean is set to null, and
                // callers must check it before reading shape data.
                paintDataModle.setSharpBean(null);
                return paintDataModle;
            } else {
                sharpBean = new PaintDataModle.sharpBean();
                // A missing "sharp" entry throws at the first get, and a non-map one throws on
                // this cast; the catch turns either into a null result.
                Map sharpMap = ((Map) map.get("sharp"));
                // The factory ID picks the branch below by substring match, checked in the order
                // marker, circle, arrow, line, simple, text, and the first hit wins. An ID
                // matching none keeps only the common fields set next.
                String factoryID = String.valueOf(sharpMap.get("factoryID"));
                sharpBean.setFactoryID(factoryID);
                sharpBean.setY(String.valueOf(sharpMap.get("y")));
                sharpBean.setX(String.valueOf((sharpMap.get("x"))));
                // The bean's ID is read from "shapeID", while the event-level ID above came from
                // "sharpID".
                sharpBean.setSharpID(String.valueOf(sharpMap.get("shapeID")));
                sharpBean.setRotation(String.valueOf(sharpMap.get("rotation")));
                sharpBean.setWidth(String.valueOf(sharpMap.get("width")));
                sharpBean.setHeight(String.valueOf(sharpMap.get("height")));


                //Marker
                if (factoryID.contains("WBMarkerShapeFactory")) {
                    markerShapePropertyData = new PaintDataModle.MarkerShapePropertyData();
                    // propertyData must be a map. If it is absent, the first get throws and the
                    // method returns null; the same holds in every branch below.
                    Map propertyDataMap = (Map) sharpMap.get("propertyData");
                    markerShapePropertyData.setAlpha(String.valueOf(propertyDataMap.get("alpha")));
                    markerShapePropertyData.setLineThickness(String.valueOf(propertyDataMap.get("lineThickness")));
                    markerShapePropertyData.setLineColor(String.valueOf(propertyDataMap.get("lineColor")));
                    markerShapePropertyData.setHtmlText(String.valueOf(propertyDataMap.get("htmlText")));

                    sharpBean.setMarkerShapePropertyData(markerShapePropertyData);

                    List<Map<String, String>> list = new ArrayList<>();
                    // The cast checks only that the value is a List. Each entry is checked when it
                    // is assigned to a Map, so a bad entry also ends in the catch. An empty list
                    // gives an empty point list.
                    list = (List<Map<String, String>>) sharpMap.get("definitionData");
                    List<PaintDataModle.MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList
                            = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        PaintDataModle.MarkerShapeDefinitionDataBean markerShapeDefinitionDataBean =
                                new PaintDataModle.MarkerShapeDefinitionDataBean();
                        Map<String, String> definitionDataMap = list.get(i);
                        markerShapeDefinitionDataBean.setX(String.valueOf(
                                definitionDataMap.get("x")));
                        markerShapeDefinitionDataBean.setY(String.valueOf(
                                definitionDataMap.get("y")));

                        markerShapeDefinitionDataBeanList.add(markerShapeDefinitionDataBean);

                    }
                    sharpBean.setMarkerShapeDefinitionDataBeanList(markerShapeDefinitionDataBeanList);
                }
                //circle
                else if (factoryID.contains("WBCircleShapeFactory")) {
                    circleShapePropertyData = new PaintDataModle.CircleShapePropertyData();

                    Map propertyDataMap = (Map) sharpMap.get("propertyData");
                    circleShapePropertyData.setDropShadow(String.valueOf(propertyDataMap.get("dropShadow")));
                    circleShapePropertyData.setAlpha(String.valueOf(propertyDataMap.get("alpha")));
                    circleShapePropertyData.setLineThickness(String.valueOf(propertyDataMap.get("lineThickness")));
                    circleShapePropertyData.setLineColor(String.valueOf(propertyDataMap.get("lineColor")));
                    circleShapePropertyData.setGradientFill(String.valueOf(propertyDataMap.get("gradientFill")));
                    circleShapePropertyData.setHtmlText(String.valueOf(propertyDataMap.get("htmlText")));

                    sharpBean.setCircleShapePropertyData(circleShapePropertyData);
                    circleShapeDefinitionDataBean = new PaintDataModle.CircleShapeDefinitionDataBean();
                    Map definitionDataMap = (Map) sharpMap.get("definitionData");
                    circleShapeDefinitionDataBean.setR(String.valueOf(definitionDataMap.get("r")));
                    circleShapeDefinitionDataBean.setRy(String.valueOf(definitionDataMap.get("ry")));
                    circleShapeDefinitionDataBean.setRx(String.valueOf(definitionDataMap.get("rx")));
                    sharpBean.setCircleShapeDefinitionDataBean(circleShapeDefinitionDataBean);
                }
                //ARROW
                else if (factoryID.contains("WBlineArrowShapeFactory")) {
                    arrowShapePropertyData = new PaintDataModle.ArrowShapePropertyData();
                    Map propertyDataMap = (Map) sharpMap.get("propertyData");
                    arrowShapePropertyData.setDropShadow(String.valueOf(propertyDataMap.get("dropShadow")));
                    arrowShapePropertyData.setAlpha(String.valueOf(propertyDataMap.get("alpha")));
                    arrowShapePropertyData.setLineThickness(String.valueOf(propertyDataMap.get("lineThickness")));
                    arrowShapePropertyData.setLineColor(String.valueOf(propertyDataMap.get("lineColor")));
                    arrowShapePropertyData.setGradientFill(String.valueOf(propertyDataMap.get("gradientFill")));
                    arrowShapePropertyData.setHtmlText(String.valueOf(propertyDataMap.get("htmlText")));

                    sharpBean.setArrowShapePropertyData(arrowShapePropertyData);

                    arrowShapeDefinitionDataBean = new PaintDataModle.ArrowShapeDefinitionDataBean();
                    Map definitionDataMap = (Map) sharpMap.get("definitionData");

                    arrowShapeDefinitionDataBean.setArrowHead(String.valueOf(definitionDataMap.get("arrowHead")));
                    arrowShapeDefinitionDataBean.setHeadPercentY(String.valueOf(definitionDataMap.get("headPercentY")));
                    arrowShapeDefinitionDataBean.setBasePercentY(String.valueOf(definitionDataMap.get("basePercentY")));
                    arrowShapeDefinitionDataBean.setBasePercentX(String.valueOf(definitionDataMap.get("basePercentX")));
                    arrowShapeDefinitionDataBean.setHeadPercentX(String.valueOf(definitionDataMap.get("headPercentX")));

                    sharpBean.setArrowShapeDefinitionDataBean(arrowShapeDefinitionDataBean);
                }

                //LINE
                else if (factoryID.contains("WBLineShapeFactory")) {
                    lineShapePropertyData = new PaintDataModle.LineShapePropertyData();
                    Map propertyDataMap = (Map) sharpMap.get("propertyData");
                    lineShapePropertyData.setDropShadow(String.valueOf(propertyDataMap.get("dropShadow")));
                    lineShapePropertyData.setAlpha(String.valueOf(propertyDataMap.get("alpha")));
                    lineShapePropertyData.setLineThickness(String.valueOf(propertyDataMap.get("lineThickness")));
                    lineShapePropertyData.setLineColor(String.valueOf(propertyDataMap.get("lineColor")));
                    lineShapePropertyData.setGradientFill(String.valueOf(propertyDataMap.get("gradientFill")));
                    lineShapePropertyData.setHtmlText(String.valueOf(propertyDataMap.get("htmlText")));
                    sharpBean.setLineShapePropertyData(lineShapePropertyData);
                    lineShapeDefinitionDataBean = new PaintDataModle.LineShapeDefinitionDataBean();
                    Map definitionDataMap = (Map) sharpMap.get("definitionData");
                    lineShapeDefinitionDataBean.setArrowHead(String.valueOf(definitionDataMap.get("arrowHead")));
                    lineShapeDefinitionDataBean.setHeadPercentY(String.valueOf(definitionDataMap.get("headPercentY")));
                    lineShapeDefinitionDataBean.setBasePercentY(String.valueOf(definitionDataMap.get("basePercentY")));
                    lineShapeDefinitionDataBean.setBasePercentX(String.valueOf(definitionDataMap.get("basePercentX")));
                    lineShapeDefinitionDataBean.setHeadPercentX(String.valueOf(definitionDataMap.get("headPercentX")));
                    sharpBean.setLineShapeDefinitionDataBean(lineShapeDefinitionDataBean);
                }
                //Simple
                else if (factoryID.contains("WBSimpleShapeFactory")) {
                    simpleShapePropertyData = new PaintDataModle.SimpleShapePropertyData();
                    Map propertyDataMap = (Map) sharpMap.get("propertyData");
                    simpleShapePropertyData.setDropShadow(String.valueOf(propertyDataMap.get("dropShadow")));
                    simpleShapePropertyData.setAlpha(String.valueOf(propertyDataMap.get("alpha")));
                    simpleShapePropertyData.setLineThickness(String.valueOf(propertyDataMap.get("lineThickness")));
                    simpleShapePropertyData.setLineColor(String.valueOf(propertyDataMap.get("lineColor")));
                    simpleShapePropertyData.setGradientFill(String.valueOf(propertyDataMap.get("gradientFill")));
                    simpleShapePropertyData.setHtmlText(String.valueOf(propertyDataMap.get("htmlText")));
                    sharpBean.setSimpleShapePropertyData(simpleShapePropertyData);
                    sharpBean.setDefinitionData(String.valueOf(sharpMap.get("definitionData")));
                }
                //Text
                else if (factoryID.contains("WBTextShapeFactory")) {
                    textShapePropertyDataData = new PaintDataModle.TextShapePropertyDataData();
                    Map propertyDataMap = (Map) sharpMap.get("propertyData");
                    textShapePropertyDataData.setHtmlText(String.valueOf(propertyDataMap.get("htmlText")));
                    sharpBean.setTextShapePropertyDataData(textShapePropertyDataData);
                }
                // The common fields were set before the branch, so the bean is attached even when
                // no factory matched.
                paintDataModle.setSharpBean(sharpBean);
                return paintDataModle;
            }

        } catch (Exception e) {
            return null;
        }

    }
}
