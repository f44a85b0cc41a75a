/*
 * Stores one record as a tree of serializable beans. The outer object holds an event type, page,
 * shape and buddy identifiers, a sharpBean with placement and per-kind shape data, and a list of
 * styled text runs. Every leaf value is a String, even coordinates, sizes, percentages and
 * colours, so callers parse and format numbers themselves and nothing here checks content. Each
 * getter returns the stored reference and each setter stores its argument as given, so nested
 * beans and lists are shared with the caller, not copied. Nothing in this class starts any field,
 * so every slot a filler leaves unset stays null.
 */
package com.example.whiteboard.module;

import java.io.Serializable;
import java.util.List;

/**
 * With Serializable and no declared serialVersionUID, the runtime derives the ID from the class
 * shape. Adding, removing or retyping a field can therefore stop older serialized instances from
 * reading back, and the same holds for every nested class below.
 */
public class PaintDataModle implements Serializable {
    /**
     * Raw event kind; no set of allowed values is enforced here, so a null or unknown value passes
     * through unchanged.
     */
    private String eventType;
    /**
     * Capitalised field. setPageID assigns it without this. because its parameter is spelled
     * pageID; renaming either side to match the other would make the parameter assign to itself.
     */
    private String PageID;
    /**
     * Separate from sharpBean's own sharpID; nothing here keeps the two in step, so setting one
     * leaves the other untouched.
     */
    private String sharpID;
    /**
     * Capitalised like PageID, with a setter whose parameter starts in lower case.
     */
    private String MeetBuddyID;
    /**
     * The field and the nested type share the name sharpBean; the accessors below write the type
     * as PaintDataModle.sharpBean, which names the nested class unambiguously.
     */
    private sharpBean sharpBean;
    /**
     * Declared as the List interface, so default serialization of this object succeeds only if the
     * list stored here is itself a serializable implementation; null is allowed and stays null.
     */
    private List<TextProperty> textContent;

    /**
     * Returns the live list, so changes a caller makes to it show up in this object.
     */
    public List<TextProperty> getTextContent() {
        return textContent;
    }

    /**
     * Keeps the caller's list without copying; later edits by the caller change this object's
     * content.
     */
    public void setTextContent(List<TextProperty> textContent) {
        this.textContent = textContent;
    }

    /**
     * Marker style values. Unlike the circle, arrow, line and simple property classes, it has no
     * dropShadow or gradientFill, so code copying between these classes must skip those two
     * fields.
     */
    public static class MarkerShapePropertyData implements Serializable {
        /**
         * Colour, thickness and alpha are plain strings; turning them into numbers or colours is
         * left to whoever reads them.
         */
        private String lineColor;
        private String lineThickness;
        private String alpha;
        private String htmlText;

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * The circle, arrow, line and simple property classes carry the same six string fields but
     * share no base type. Code handling them together must branch on the class or copy field by
     * field.
     */
    public static class CircleShapePropertyData implements Serializable {
        private String lineColor;
        private String lineThickness;
        private String alpha;
        private String dropShadow;
        private String gradientFill;

        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        /**
         * Declared after the methods above, but it is an ordinary instance field like the rest;
         * its placement has no effect on behaviour.
         */
        private String htmlText;

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * Field for field the same as CircleShapePropertyData, but nothing links the two, so adding a
     * field to one does not add it to the other.
     */
    public static class ArrowShapePropertyData implements Serializable {
        private String lineColor;
        private String lineThickness;
        private String alpha;
        private String dropShadow;
        private String gradientFill;


        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        private String htmlText;

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * Same six fields as the arrow property class, yet a separate type, so a LineShapePropertyData
     * cannot be stored where an ArrowShapePropertyData is expected.
     */
    public static class LineShapePropertyData implements Serializable {
        private String lineColor;
        private String lineThickness;
        private String alpha;
        private String dropShadow;
        private String gradientFill;


        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }

        private String htmlText;

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * Same field set as the circle, arrow and line property classes; sharpBean holds it in a slot
     * of its own, independent of those.
     */
    public static class SimpleShapePropertyData implements Serializable {
        private String lineColor;
        private String lineThickness;
        private String alpha;
        private String dropShadow;
        private String gradientFill;

        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        private String htmlText;

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * One point of a marker path. sharpBean keeps a list of these in list order, while every other
     * definition kind is a single bean.
     */
    public static class MarkerShapeDefinitionDataBean implements Serializable {
        /**
         * Coordinates are strings, so sorting or arithmetic needs parsing first; compared as
         * strings, "10" sorts before "9".
         */
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }
    }

    /**
     * Holds only htmlText. The class name repeats Data, and the matching sharpBean field and
     * accessors repeat it too, so a rename has to cover all of them.
     */
    public static class TextShapePropertyDataData implements Serializable {
        private String htmlText;

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * Holds r, rx and ry side by side; no rule here ties r to rx and ry, so any of the three may
     * be set, null or inconsistent with the others.
     */
    public static class CircleShapeDefinitionDataBean implements Serializable {
        private String r;
        private String rx;
        private String ry;

        public String getR() {
            return r;
        }

        public void setR(String r) {
            this.r = r;
        }

        public String getRy() {
            return ry;
        }

        public void setRy(String ry) {
            this.ry = ry;
        }

        public String getRx() {
            return rx;
        }

        public void setRx(String rx) {
            this.rx = rx;
        }
    }

    /**
     * Base and head positions as strings plus an arrowHead value; nothing here parses them or
     * limits them to a range such as 0 to 100.
     */
    public static class ArrowShapeDefinitionDataBean implements Serializable {

        private String basePercentX;
        private String headPercentX;
        private String basePercentY;
        private String headPercentY;
        private String arrowHead;

        public String getArrowHead() {
            return arrowHead;
        }

        public void setArrowHead(String arrowHead) {
            this.arrowHead = arrowHead;
        }

        public String getHeadPercentY() {
            return headPercentY;
        }

        public void setHeadPercentY(String headPercentY) {
            this.headPercentY = headPercentY;
        }

        public String getBasePercentY() {
            return basePercentY;
        }

        public void setBasePercentY(String basePercentY) {
            this.basePercentY = basePercentY;
        }

        public String getBasePercentX() {
            return basePercentX;
        }

        public void setBasePercentX(String basePercentX) {
            this.basePercentX = basePercentX;
        }

        public String getHeadPercentX() {
            return headPercentX;
        }

        public void setHeadPercentX(String headPercentX) {
            this.headPercentX = headPercentX;
        }

    }

    /**
     * Same five fields as ArrowShapeDefinitionDataBean, including arrowHead, but a distinct type,
     * so the two are filled and read separately.
     */
    public static class LineShapeDefinitionDataBean implements Serializable {
        private String basePercentX;
        private String headPercentX;
        private String basePercentY;
        private String headPercentY;
        private String arrowHead;

        public String getArrowHead() {
            return arrowHead;
        }

        public void setArrowHead(String arrowHead) {
            this.arrowHead = arrowHead;
        }

        public String getHeadPercentY() {
            return headPercentY;
        }

        public void setHeadPercentY(String headPercentY) {
            this.headPercentY = headPercentY;
        }

        public String getBasePercentY() {
            return basePercentY;
        }

        public void setBasePercentY(String basePercentY) {
            this.basePercentY = basePercentY;
        }

        public String getBasePercentX() {
            return basePercentX;
        }

        public void setBasePercentX(String basePercentX) {
            this.basePercentX = basePercentX;
        }

        public String getHeadPercentX() {
            return headPercentX;
        }

        public void setHeadPercentX(String headPercentX) {
            this.headPercentX = headPercentX;
        }


    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPageID() {
        return PageID;
    }

    public void setPageID(String pageID) {
        PageID = pageID;
    }

    public String getSharpID() {
        return sharpID;
    }

    public void setSharpID(String sharpID) {
        this.sharpID = sharpID;
    }

    public String getMeetBuddyID() {
        return MeetBuddyID;
    }

    public void setMeetBuddyID(String meetBuddyID) {
        MeetBuddyID = meetBuddyID;
    }

    /**
     * Returns the held sharpBean itself, or null if none was set, so edits made through it change
     * this object.
     */
    public PaintDataModle.sharpBean getSharpBean() {
        return sharpBean;
    }

    public void setSharpBean(PaintDataModle.sharpBean sharpBean) {
        this.sharpBean = sharpBean;
    }

    /**
     * Gathers x, y, rotation, width, height and factoryID strings, plus one slot per shape kind
     * for definition data and property data. Several slots can be set at once and nothing here
     * chooses among them; that choice belongs to the code that reads the bean.
     */
    public static class sharpBean implements Serializable {
        private String x;
        private String y;
        private String sharpID;
        private String rotation;
        private String factoryID;
        private String width;
        private String height;
        /**
         * Definition data as a single raw string, held alongside the typed definition beans below;
         * setting it neither parses into nor updates any of them.
         */
        private String definitionData;
        private CircleShapePropertyData circleShapePropertyData;
        private CircleShapeDefinitionDataBean circleShapeDefinitionDataBean;
        /**
         * The only list among the per-kind slots; each element is one x, y point, and the list is
         * stored and returned by reference.
         */
        private List<MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList;
        private MarkerShapePropertyData markerShapePropertyData;
        private SimpleShapePropertyData simpleShapePropertyData;
        private LineShapeDefinitionDataBean lineShapeDefinitionDataBean;
        private LineShapePropertyData lineShapePropertyData;
        private ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean;
        private ArrowShapePropertyData arrowShapePropertyData;
        private TextShapePropertyDataData textShapePropertyDataData;

        public TextShapePropertyDataData getTextShapePropertyDataData() {
            return textShapePropertyDataData;
        }

        public void setTextShapePropertyDataData(TextShapePropertyDataData textShapePropertyDataData) {
            this.textShapePropertyDataData = textShapePropertyDataData;
        }

        public String getDefinitionData() {
            return definitionData;
        }

        public void setDefinitionData(String definitionData) {
            this.definitionData = definitionData;
        }

        public SimpleShapePropertyData getSimpleShapePropertyData() {
            return simpleShapePropertyData;
        }

        public void setSimpleShapePropertyData(SimpleShapePropertyData simpleShapePropertyData) {
            this.simpleShapePropertyData = simpleShapePropertyData;
        }

        public LineShapeDefinitionDataBean getLineShapeDefinitionDataBean() {
            return lineShapeDefinitionDataBean;
        }

        public void setLineShapeDefinitionDataBean(LineShapeDefinitionDataBean lineShapeDefinitionDataBean) {
            this.lineShapeDefinitionDataBean = lineShapeDefinitionDataBean;
        }

        public LineShapePropertyData getLineShapePropertyData() {
            return lineShapePropertyData;
        }

        public void setLineShapePropertyData(LineShapePropertyData lineShapePropertyData) {
            this.lineShapePropertyData = lineShapePropertyData;
        }

        public ArrowShapeDefinitionDataBean getArrowShapeDefinitionDataBean() {
            return arrowShapeDefinitionDataBean;
        }

        public void setArrowShapeDefinitionDataBean(ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean) {
            this.arrowShapeDefinitionDataBean = arrowShapeDefinitionDataBean;
        }

        public ArrowShapePropertyData getArrowShapePropertyData() {
            return arrowShapePropertyData;
        }

        public void setArrowShapePropertyData(ArrowShapePropertyData arrowShapePropertyData) {
            this.arrowShapePropertyData = arrowShapePropertyData;
        }

        public CircleShapePropertyData getCircleShapePropertyData() {
            return circleShapePropertyData;
        }

        public void setCircleShapePropertyData(CircleShapePropertyData circleShapePropertyData) {
            this.circleShapePropertyData = circleShapePropertyData;
        }

        public CircleShapeDefinitionDataBean getCircleShapeDefinitionDataBean() {
            return circleShapeDefinitionDataBean;
        }

        public void setCircleShapeDefinitionDataBean(CircleShapeDefinitionDataBean circleShapeDefinitionDataBean) {
            this.circleShapeDefinitionDataBean = circleShapeDefinitionDataBean;
        }

        /**
         * Returns the stored list itself, so appending points through it alters this bean.
         */
        public List<MarkerShapeDefinitionDataBean> getMarkerShapeDefinitionDataBeanList() {
            return markerShapeDefinitionDataBeanList;
        }

        /**
         * Keeps the caller's list as given; default serialization of this bean works only if that
         * list implementation is serializable.
         */
        public void setMarkerShapeDefinitionDataBeanList(List<MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList) {
            this.markerShapeDefinitionDataBeanList = markerShapeDefinitionDataBeanList;
        }

        public MarkerShapePropertyData getMarkerShapePropertyData() {
            return markerShapePropertyData;
        }

        public void setMarkerShapePropertyData(MarkerShapePropertyData markerShapePropertyData) {
            this.markerShapePropertyData = markerShapePropertyData;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getSharpID() {
            return sharpID;
        }

        public void setSharpID(String sharpID) {
            this.sharpID = sharpID;
        }

        public String getRotation() {
            return rotation;
        }

        public void setRotation(String rotation) {
            this.rotation = rotation;
        }

        public String getFactoryID() {
            return factoryID;
        }

        public void setFactoryID(String factoryID) {
            this.factoryID = factoryID;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }

    /**
     * One styled run of text for the outer textContent list; size, colour and text are all strings
     * with no format checks.
     */
    public static class TextProperty implements Serializable {

        /**
         * JavaBeans introspection keeps a name unchanged when its first two letters are upper
         * case, so getSIZE and getCOLOR yield property names SIZE and COLOR.
         */
        private String SIZE;

        private String COLOR;

        /**
         * By the same rule, getTextStr yields the property name textStr, because only its first
         * letter is upper case.
         */
        private String TextStr;

        public String getSIZE() {
            return SIZE;
        }

        public void setSIZE(String SIZE) {
            this.SIZE = SIZE;
        }

        public String getCOLOR() {
            return COLOR;
        }

        public void setCOLOR(String COLOR) {
            this.COLOR = COLOR;
        }

        public String getTextStr() {
            return TextStr;
        }

        /**
         * The parameter shadows the field of the same name, so this.TextStr is required; without
         * it the assignment would only change the parameter.
         */
        public void setTextStr(String TextStr) {
            this.TextStr = TextStr;
        }
    }
}
