/*
 * Blends the input with three extra textures read from resources in one shader pass, scaled by a
 * float intensity uniform. Sampler locations are found after the parent's uniforms, and a task
 * queued in initialize loads the three textures in slot order. On each draw bindTextures places
 * each loaded texture on its own unit, and deleteTextures frees all three and marks them unloaded.
 */
package photo.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.component.ComponentHelper;
import app.resources.ResourceIdsSecondary;
import photo.filter.base.Filter;

import java.util.Arrays;

/**
 * 描述：纹理滤镜包含4种，前缀分别为Single、Dual、Triple、Quint
 */
public class TripleTextureFilterA extends Filter {
    /**
     * 附加纹理的id，-1表示未加载
     */
    private int[] textureIds = new int[]{-1, -1, -1};
    /**
     * Locations of the samplers inputImageTexture2 to inputImageTexture4, index-aligned with
     * textureIds.
     */
    private int[] uniformLocations = new int[]{-1, -1, -1};
    /**
     * Held so the queued task can load the textures after construction.
     */
    private Context context;

    public TripleTextureFilterA(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryLowerX1));
        this.context = context;
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "NoName1";
    }

    @Override
    protected void deleteTextures() {
        /**
         * 删除父类增加的滤镜纹理
         */
        super.deleteTextures();
        /**
         * 删除新增的滤镜纹理
         */
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        // All three slots return to -1, so bind and unbind skip units 3 to 5 until a reload.
        Arrays.fill(textureIds, -1);
    }

    @Override
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                // Stops at the first -1 slot, so nothing is unbound before the loading task has
                // run.
                break;
            }
            final int textureIndex = i + 3;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Leaves GL_TEXTURE0 active after each extra unit is cleared.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            // Slot i goes on unit i + 3, e.g. slot 2 binds to GL_TEXTURE5 and inputImageTexture4
            // is set to 5.
            final int textureIndex = i + 3;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(uniformLocations[i], textureIndex);
        }
    }

    @Override
    protected void initUniformLocations() {
        /**
         * 初始化父类定义的相关属性
         */
        super.initUniformLocations();
        /**
         * 初始化当前滤镜的私有参数
         */
        for (int i = 0; i < uniformLocations.length; i++) {
            // Slot i pairs with inputImageTexture(2 + i), so the three slots use
            // inputImageTexture2, 3 and 4.
            uniformLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
        }
    }

    @Override
    protected void initialize() {
        /**
         * 使用默认强度，纹理在绘制时加载
         */
        setIntensity(defaultIntensity);
        // The loads are queued with runOnDraw, so all three ids stay -1 until the queued task
        // runs.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryLowerJ);
                textureIds[1] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryLowerN0);
                textureIds[2] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryLowerC);
            }
        });
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Divides by 100f, so 45 reaches the shader as 0.45.
        setFloatUniform(intensityLocation, intensity / 100f);
    }
}
