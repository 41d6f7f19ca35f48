/*
 * Looks up Android resource ids by type and name at run time and fetches the matching colors,
 * dimensions, strings and drawables from a held Context. Most instance methods funnel into getId,
 * which calls Resources.getIdentifier within the context's own package. The static helpers instead
 * read fields of the app's generated R class by reflection, and that is how styleable arrays are
 * reached. A shared static soft-reference cache lets large drawables be reused until memory
 * pressure clears them.
 */
package com.calvonix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/***
 * 
 * resource 工具类
 * 获取在R文件中定义的各项资源id
 */
public class MResource {
	public Context context;
	/**
	 * Shared instance set by initMResource; being static, it outlives any single caller.
	 */
	public static MResource resource;

	public final static String ID = "id";
	public final static String XML = "xml";
	public final static String STRING = "string";
	public static final String LAYOUT = "layout";
	public static final String STYLE = "style";
	public static final String DRAWABLE = "drawable";
	public static final String ANIM = "anim";
	public static final String STYLEABLE = "styleable";
	public static final String COLOR = "color";
	public static final String MENU = "menu";
	public static final String ATTR = "attr";
	public static final String ARRAY = "array";
	public static final String DIMEN = "dimen";

	/**
	 * Static, so all instances share one cache, keyed only by resource name.
	 */
	public static final ConcurrentHashMap<String, SoftReference<Drawable>> softDrawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	public Context getContext() {
		return context;
	}

	public MResource(Context context) {
		this.context = context;
	}

	/**
	 * 获取当前映射对象
	 * 
	 * @return
	 */
	public static MResource initMResource(Context context) {
		// Only the first context is kept: later calls return the existing instance and ignore
		// their context argument.
		if (resource == null)
			resource = new MResource(context);
		return resource;

	}

	/**
	 * 通过name、defType获取资源文件id
	 * 
	 * @param name
	 * @param defType
	 * @return
	 */
	public int getId(String defType, String name) {

		// defType comes first here but second in getIdentifier. An unknown name returns 0 rather
		// than throwing.
		return context.getResources().getIdentifier(name, defType,context.getPackageName());
	}

	/**
	 * 获取id
	 * 
	 * @param name
	 * @return
	 */
	public int getIdByName(String name) {
		return getIdByName(ID, name);
	}

	/**
	 * 获取id
	 * 
	 * @param defType
	 * @param name
	 * @return
	 */
	public int getIdByName(String defType, String name) {
		return getId(defType, name);
	}

	/**
	 * 获取id
	 * 
	 * @param name
	 * @return
	 */
	public int getStringIdByName(String name) {
		return getIdByName(STRING, name);
	}

	/**
	 * 获取id
	 * 
	 * @param name
	 * @return
	 */
	public int getLayoutIdByName(String name) {
		return getIdByName(LAYOUT, name);
	}

	/**
	 * 获取id
	 * 
	 * @param name
	 * @return
	 */
	public int getXMLIdByNanme(String name) {
		return getIdByName(XML, name);
	}

	/**
	 * 获取id
	 * 
	 * @param name
	 * @return
	 */
	public int getStyleIdByName(String name) {
		return getIdByName(STYLE, name);
	}

	/**
	 * 获取Color
	 * 
	 * @param name
	 * @return
	 */
	public int getColorByName(String name) {
		// An unknown name gives id 0, and getColor then throws Resources.NotFoundException; the
		// dimension getters below behave the same way.
		return context.getResources().getColor(getColorIdByName(name));
	}

	/**
	 * 通过name获取Color的id
	 * 
	 * @param name
	 * @return
	 */
	public int getColorIdByName(String name) {
		return getIdByName(COLOR, name);
	}

	/**
	 * 获取尺寸大小
	 * 
	 * @param name
	 * @return
	 */
	public float getDimensionByName(String name) {
		return context.getResources().getDimension(getDimenIdByName(name));
	}

	/**
	 * 获取尺寸大小
	 * 
	 * @param name
	 * @return
	 */
	public int getDimensionPixelSizeByName(String name) {
		return context.getResources().getDimensionPixelSize(getDimenIdByName(name));
	}

	/**
	 * 通过name获取尺寸id
	 * 
	 * @param name
	 * @return
	 */
	public int getDimenIdByName(String name) {
		return getIdByName(DIMEN, name);
	}

	/**
	 * 获取图片
	 * 
	 * @param name
	 * @return
	 */
	public Drawable getDrawable(String name) {
		Drawable drawable = null;
		try {
			// Any failure, including OutOfMemoryError while decoding, is swallowed and yields
			// null, so callers must check for null.
			drawable = context.getResources().getDrawable(getId(DRAWABLE, name));
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}
		return drawable;
	}

	/**
	 * 通过name获取图片id
	 * 
	 * @param name
	 * @return
	 */
	public int getDrawableIdByName(String name) {
		return getIdByName(DRAWABLE, name);
	}

	/**
	 * 通过name获取字符串
	 * 
	 * @param name
	 * @return
	 */
	public String getString(String name) {
		return context.getResources().getString(getId(STRING, name));
	}
	
	public String[] getStringArray(String name){
		return context.getResources().getStringArray(getId(ARRAY, name));
	}

	/**
	 * 获取id
	 * 
	 * @param name
	 * @return
	 */
	public int getAnimIdByName(String name) {
		return getIdByName(ANIM, name);
	}

	/**
	 * 获取id
	 * 
	 * @param name
	 * @return
	 */
	public int getStyleableIdByName(String name) {
		return getIdByName(STYLEABLE, name);
	}

	/**
	 * 以软引用方式获取Drawable，防止大图片OOM
	 * 
	 * @param name
	 * @return
	 */
	public Drawable getBigDrawable(String name) {
		SoftReference<Drawable> soft = softDrawableCache.get(name);
		// Both checks are needed because the collector may already have cleared the referent,
		// leaving a live SoftReference that holds no drawable.
		if (soft != null && soft.get() != null) {
			return soft.get();
		}
		Drawable drawable = getDrawable(name);
		if (drawable != null) {
			// Only successful loads are cached, so a missing name is looked up again on every
			// call.
			softDrawableCache.put(name, new SoftReference<Drawable>(drawable));
		}
		return drawable;
	}

	/**
	 * 通过反射获取资源文件的对应信息
	 * 
	 * @param aContext
	 * @param id
	 * @param group
	 *            :R文件中的内部类对应的名字,例如：attr
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object getResourceId(Context aContext, String id, String group) {
		// 设置根路径
		String ns = aContext.getPackageName() + ".R";

		try {
			// 根据group获取R内部类的所有Class对象
			Class[] classes = Class.forName(ns).getClasses();
			for (Class class1 : classes) {
				if (class1.getSimpleName().equals(group)) {
					for (Field field : class1.getFields()) {
						if (field.getName().equals(id)) {
							// get(null) works because R fields are static; the value is an Integer
							// for ids and an int[] for styleable arrays.
							return field.get(null);
						}
					}
				}
			}
			// Reached when no nested class matches group or no field in it matches id.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取styleable的id
	 * 
	 * @param aContext
	 * @param id
	 * @return
	 */
	public static int getStyleable(Context aContext, String id) {
		// Unboxing a null result throws NullPointerException, so the name must exist.
		return (Integer) getResourceId(aContext, id, STYLEABLE);
	}
	
	/**
	 * 获取styleable的数组
	 * @param aContext
	 * @param id
	 * @return
	 */
	public static int[] getStyleableArray(Context aContext, String id){
		// Unlike getStyleable, a missing name simply returns null here.
		return  (int[]) getResourceId(aContext, id, STYLEABLE);
	}
}
