package cn.drasato.vps.parents.upoc.bean;

/**
 * One page of the study tab's banner. The banner shows a blank page per entry, so the entry
 * carries no fields the app reads.
 */
public class BannerObject {
}
