/*
 * Blends the input with three extra textures read from resources in one shader pass, with a float
 * intensity uniform. After the parent's uniforms, a sampler location is looked up for each extra
 * texture, and initialize queues a task that loads all three. Each draw binds every loaded texture
 * to its own unit, and deleteTextures frees them and resets the slots to -1.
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
public class TripleTextureFilterB extends Filter {
    /**
     * 附加纹理的id，-1表示未加载
     */
    private int[] textureIds = new int[]{-1, -1, -1};
    /**
     * Locations of inputImageTexture2, inputImageTexture3 and inputImageTexture4, index-aligned
     * with textureIds.
     */
    private int[] uniformLocations = new int[]{-1, -1, -1};
    /**
     * Kept for the queued task, which reads the texture resources later.
     */
    private Context context;

    public TripleTextureFilterB(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryLowerY1));
        this.context = context;
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "NoName2";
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
        // Resetting to -1 makes bind and unbind skip units 3 to 5 until the textures are loaded
        // again.
        Arrays.fill(textureIds, -1);
    }

    @Override
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                // Ends the loop at the first -1 slot, which covers the time before the queued load
                // has run.
                break;
            }
            final int textureIndex = i + 3;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Makes GL_TEXTURE0 the active unit again after each clear.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            // Unit i + 3 per slot: slot 0 uses GL_TEXTURE3, slot 2 uses GL_TEXTURE5, and each
            // sampler gets its unit number.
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
            // Builds each sampler name as inputImageTexture plus (2 + i), giving names 2 to 4 for
            // the three slots.
            uniformLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
        }
    }

    @Override
    protected void initialize() {
        /**
         * 使用默认强度，纹理在绘制时加载
         */
        setIntensity(defaultIntensity);
        // The loading is deferred through runOnDraw, so the three ids stay -1 until that task
        // runs.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryLowerM);
                textureIds[1] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryD);
                textureIds[2] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryLowerS2);
            }
        });
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Float division turns an intensity of 20 into 0.2.
        setFloatUniform(intensityLocation, intensity / 100f);
    }
}
