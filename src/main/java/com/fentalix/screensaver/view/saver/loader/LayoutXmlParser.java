/*
 * Reads a screen-saver layout XML stream and builds its views into a ScreenSaverLayout. parse
 * walks the document event by event and hands each start tag to parseNode. parseNode creates a
 * group or a component through ComponentFactory, sets the component's position, size and optional
 * attributes, and then reads its nested anim_control blocks. parseAnimControl sorts those children
 * into the down, up, move, in and out lists of one AnimControl keyed by rect id, or into the
 * component's always-run list, with readTimeAnim and readGestureAnim reading the leaf tags. All
 * methods share the one pull parser field, whose current event is the position each of them reads
 * and advances, so they work only when called inside parse in this nesting.
 */
package com.fentalix.screensaver.view.saver.loader;

import android.content.Context;
import android.util.Xml;

import com.fentalix.controler.tools.entry.xml.XmlAttributes;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.anim.AnimControl;
import com.fentalix.screensaver.view.saver.anim.GestureAnimation;
import com.fentalix.screensaver.view.saver.anim.TimeAnimation;
import com.fentalix.screensaver.view.saver.component.ComponentGroup;
import com.fentalix.screensaver.view.saver.component.ComponentLayout;
import com.fentalix.screensaver.view.saver.component.SaverComponent;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public final class LayoutXmlParser {

	/**
	 * Holds the read position shared by every method, so one instance can parse only one stream at
	 * a time.
	 */
	private XmlPullParser parser = Xml.newPullParser();

	/**
	 * Returns false without moving the parser unless it stands on an always_run_anim start tag.
	 * Otherwise it treats each following event as a possible time_anim until the next event with
	 * this element's name, normally its end tag, and adds each animation it reads to the
	 * component.
	 */
	private boolean parseAlwaysRunAnim(SaverComponent component)
			throws Exception {
		boolean found;
		if ("always_run_anim".equals(parser.getName())
				&& parser.getEventType() == XmlPullParser.START_TAG) {
			TimeAnimation timeAnim = null;
			while (true) {
				parser.next();
				if ("always_run_anim".equals(parser.getName())) {
					break;
				}
				timeAnim = this.readTimeAnim();
				if (timeAnim != null)
					component.addAlwaysRunAnim(timeAnim);
			}
			found = true;
		} else {
			found = false;
		}
		return found;
	}

	/**
	 * Returns false unless the parser is on an anim_control start tag. With a rect_id, the
	 * children fill a fresh AnimControl that is stored on the component under that id once the
	 * closing tag is reached. Without a rect_id, only always_run_anim children are read, and no
	 * AnimControl is stored.
	 */
	private boolean parseAnimControl(SaverComponent component)
			throws Exception {
		AnimControl animControl;
		String rectId = null;
		boolean found;
		if ("anim_control".equals(parser.getName()) && parser.getEventType() == XmlPullParser.START_TAG) {
			animControl = new AnimControl();
			try {
				rectId = XmlAttributes.getStringAttribute(parser, "rect_id", false);
			} catch (Exception e) {
			}

			if(rectId == null){
				// without a rect id only always-running animations are read
				while (true) {
					parser.next();
					if ("anim_control".equals(parser.getName())) {
						break;
					}
					parseAlwaysRunAnim(component);
				}
				found = true;
			}else{
				while (true) {
					TimeAnimation timeAnim = null;
					parser.next();
					if ("anim_control".equals(parser.getName())) {
						break;
					}
					// At most one block kind is handled in each pass. A block that matches
					// consumes events up to its own end tag, and the flags and continue statements
					// then skip the remaining checks.
					boolean downHandled = false;
					if ("down_anim".equals(parser.getName())
							&& parser.getEventType() == XmlPullParser.START_TAG) {
						timeAnim = null;
						while (true) {
							parser.next();
							if ("down_anim".equals(parser.getName())) {
								break;
							}
							timeAnim = readTimeAnim();
							if (timeAnim != null)
								animControl
										.addDownAnim(timeAnim);
						}
						downHandled = true;
					}
					if (!downHandled) {
						int upHandled = 0;
						if ("up_anim".equals(parser.getName())
								&& parser.getEventType() == XmlPullParser.START_TAG) {
							timeAnim = null;
							while (true) {
								parser.next();
								if ("up_anim".equals(parser.getName())) {
									break;
								}
								timeAnim = readTimeAnim();
								if (timeAnim != null)
									animControl
											.addUpAnim(timeAnim);
							}
							upHandled = 1;
						}
						// Always-run blocks are tried only when the event is neither down_anim nor
						// up_anim, and parseAlwaysRunAnim reads the whole block itself when it
						// matches.
						if ((upHandled == 0) && (!parseAlwaysRunAnim(component))) {
							int moveHandled = 0;

							if ("move_anim".equals(parser.getName())
									&& parser.getEventType() == XmlPullParser.START_TAG) {
								GestureAnimation gestureAnim = null;
								while (true) {
									parser.next();
									if ("move_anim".equals(parser.getName())) {
										break;
									}
									gestureAnim = readGestureAnim();
									if (gestureAnim != null)
										animControl
												.addMoveAnim(gestureAnim);
								}
								moveHandled = 1;
							}
							if(moveHandled != 0){
								continue;
							}
							int inHandled = 0;
							if ("in_anim".equals(parser.getName())
									&& parser.getEventType() == XmlPullParser.START_TAG) {
								timeAnim = null;
								// If reading this required attribute throws, the exception leaves
								// parseAnimControl before addAnimControl, so nothing from this
								// anim_control is stored on the component.
								String upRectId = XmlAttributes.getStringAttribute(parser,
										"up_rect_id", true);
								while (true) {
									parser.next();
									if ("in_anim".equals(parser.getName())) {
										break;
									}
									timeAnim = readTimeAnim();
									if (timeAnim != null)
										animControl.addInAnim(upRectId,
												timeAnim);
								}
								inHandled = 1;
							}
							if(inHandled != 0){
								continue;
							}
							int outHandled = 0;
							if ("out_anim".equals(parser.getName())
									&& parser.getEventType() == XmlPullParser.START_TAG) {
								timeAnim = null;
								String upRectId = XmlAttributes.getStringAttribute(parser,
										"up_rect_id", true);
								while (true) {
									parser.next();
									if ("out_anim".equals(parser.getName())) {
										break;
									}
									timeAnim = readTimeAnim();
									if (timeAnim != null)
										animControl.addOutAnim(upRectId,
												timeAnim);
								}
								outHandled = 1;
							}
						}
					}
				}
				component.addAnimControl(rectId, animControl);
				found = true;
			}
		} else {
			found = false;
		}
		return found;
	}

	/**
	 * Returns null without moving the parser unless it is on a gesture_anim start tag. The
	 * constructor takes according, change_target, method and then the decimal multiple;
	 * TimeAnimation puts multiple before method. max and min are optional: if reading either
	 * throws, the animation keeps its own value. It then moves one event past the start tag.
	 */
	private GestureAnimation readGestureAnim()
			throws Exception {
		boolean required = true;
		GestureAnimation gestureAnim;
		if(!"gesture_anim".equals(parser.getName()) || parser.getEventType() != XmlPullParser.START_TAG){
			gestureAnim = null;
		}else{
			gestureAnim = new GestureAnimation(
					XmlAttributes.getIntAttribute(parser, "according",
							required), XmlAttributes.getIntAttribute(parser,
							"change_target", required), XmlAttributes
							.getIntAttribute(parser, "method", required), XmlAttributes
							.getDecimalAttribute(parser, "multiple", required));
			try {
				gestureAnim.setMax(XmlAttributes.getIntAttribute(parser,
						"max", false));
			} catch (Exception e) {
			}

			try {
				gestureAnim.setMin(XmlAttributes.getIntAttribute(parser,
						"min", false));
			} catch (Exception e) {
			}
			parser.next();
		}

		return gestureAnim;
	}

	/**
	 * Returns true only when a view or a group was added. "sub" tags are ignored, and a name the
	 * factory does not know also gives false. The show_* attributes are read unguarded, so a
	 * failure there propagates to parse before addView and leaves the component out of the layout.
	 * After adding, it advances until the next event named like this tag, normally its end tag,
	 * and passes every event in between to parseAnimControl.
	 */
	private boolean parseNode(ScreenSaverLayout layout,
			Context context, int index, ComponentGroup parentGroup)
			throws Exception {
		boolean added = false;
		String name = parser.getName();
		if (!"sub".equals(name)) {
			if (!name.startsWith("group_")) {
				
				SaverComponent component = ComponentFactory
						.createComponent(name, context);
				if (component != null) {
					try {
						String folderName = XmlAttributes.getStringAttribute(parser,
								"folder_name", false);
						component.setFolderName(folderName);
					} catch (Exception e) {
					}
					try {
						String textColor = XmlAttributes.getStringAttribute(parser,
								"text_color", false);
						component.setTextColor(textColor);
					} catch (Exception e) {
					}
					ComponentLayout componentLayout = new ComponentLayout();
					componentLayout.x = (XmlAttributes.getIntAttribute(parser,
							"show_x", true));
					componentLayout.y = (XmlAttributes.getIntAttribute(parser,
							"show_y", true));
					componentLayout.width = (XmlAttributes.getIntAttribute(parser,
							"show_width", true));
					componentLayout.height = (XmlAttributes.getIntAttribute(parser,
							"show_height", true));
					try {
						componentLayout.alpha = XmlAttributes.getIntAttribute(parser,
								"show_alpha", false);
					} catch (Exception e) {
					}
					try {
						// the XML counts resources from one
						componentLayout.resourceIndex = XmlAttributes.getIntAttribute(parser,
								"index_of_resource", false);
						// For example index_of_resource="1" gives resourceIndex 0. If reading the
						// attribute throws, the decrement is skipped as well and the field keeps
						// its default.
						componentLayout.resourceIndex-=1;
					} catch (Exception e) {
					}
					layout.addView(component,
							index);
					if (parentGroup != null) {
						component.setTag(parentGroup);
					}
					component.setComponentLayout(componentLayout);
					while (true) {
						parser.next();
						if (name.equals(parser.getName())) {
							added = true;
							break;
						}
						parseAnimControl(component);
					}
				}
			} else {
				ComponentGroup group = ComponentFactory
						.createGroup(name, context);
				if (null != group) {
					try {
						group.setFolderName(XmlAttributes.getStringAttribute(parser,
								"folder_name", false));
					} catch (Exception e) {
					}
					// A group's child elements are not consumed here, so parse goes on to read
					// them as top-level start tags.
					layout.addGroup(group);
					added = true;
				}

			}
		}

		return added;
	}

	/**
	 * Returns null without moving the parser unless it is on a time_anim start tag. Otherwise it
	 * builds the animation from change_target, target_value, the decimal multiple and method, adds
	 * the optional repeat settings, and moves one event past the start tag.
	 */
	private TimeAnimation readTimeAnim()
			throws Exception {
		TimeAnimation timeAnim;
		if (!"time_anim".equals(parser.getName())
				|| parser.getEventType() != XmlPullParser.START_TAG) {
			timeAnim = null;
		} else {
			timeAnim = new TimeAnimation(XmlAttributes.getIntAttribute(
					parser, "change_target", true), XmlAttributes
					.getIntAttribute(parser, "target_value", true), XmlAttributes
					.getDecimalAttribute(parser, "multiple", true), XmlAttributes
					.getIntAttribute(parser, "method", true));
			try {
				timeAnim.setRepeatTimes(
						XmlAttributes.getIntAttribute(parser, "repeat_times",
								false));
			} catch (Exception e) {
			}
			try {
				timeAnim.setRepeatMethod(XmlAttributes.getIntAttribute(
						parser, "repeat_method", false));
			} catch (Exception e) {
			}
			parser.next();
		}
		return timeAnim;
	}

	public final void parse(InputStream stream,
			ScreenSaverLayout layout, Context context,
			ComponentGroup parentGroup) {
		// -1 adds views at the end; otherwise each added node moves the insert position on
		int index = -1;
		// For example, a parent group at view index 4 puts the first added node at 4 and the next
		// at 5, so the included layout's nodes keep their order at the group's place.
		if (null != parentGroup)
			index = parentGroup.getViewIndex();
		try {
			parser.setInput(stream, "utf-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				try {
					if (eventType == XmlPullParser.START_TAG) {
						if ((parseNode(layout,
								context, index, parentGroup))
								&& (index != -1)) {
							// Groups count here as well, even though addGroup takes no index.
							index++;
						}
					}
					eventType = parser.next();
				} catch (Exception e) {
					// A node that fails is logged and skipped by advancing one event, so its
					// remaining children come round as start tags of their own.
					eventType = parser.next();
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed in every case, including when parsing fails, so callers
				// must not reuse it.
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
