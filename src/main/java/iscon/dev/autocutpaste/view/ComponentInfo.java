/*
 * Holds a sticker's placement in pixels, its rotation in degrees and its drawable id.
 * StickerView.setComponentInfo turns width and height into layout params, left and top into
 * margins inside a FrameLayout parent, and applies the rotation and drawable.
 */
package iscon.dev.autocutpaste.view;

/** Where a sticker sits in its layer and what it shows. */
public class ComponentInfo {
    private int left, top, width, height, drawableId;
    private float rotation;
    private String type;

    public int getLeft() { return left; }
    public void setLeft(int left) { this.left = left; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public int getDrawableId() { return drawableId; }
    public void setDrawableId(int drawableId) { this.drawableId = drawableId; }
    public void setType(String type) { this.type = type; }
}
