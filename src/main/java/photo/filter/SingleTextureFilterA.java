/*
 * Blends the input with one extra texture read from resources in one shader pass, scaled by a
 * float intensity uniform. The sampler location is looked up after the parent's uniforms, and
 * initialize queues a task that loads the texture. Once the texture is loaded, bindTextures
 * attaches it to unit 3 on each draw, and deleteTextures frees it and marks the slot unloaded.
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
public class SingleTextureFilterA extends Filter {
    /**
     * 附加纹理的id，-1表示未加载
     */
    private int[] textureIds = new int[]{-1};
    /**
     * Location of the sampler inputImageTexture2, paired with textureIds[0].
     */
    private int[] uniformLocations = new int[]{-1};
    /**
     * Kept for the queued task, which loads the texture after construction.
     */
    private Context context;

    public SingleTextureFilterA(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryLowerW1));
        this.context = context;
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "NoName3";
    }

    @Override
    public void deleteTextures() {
        /**
         * 删除父类增加的滤镜纹理
         */
        super.deleteTextures();
        /**
         * 删除新增的滤镜纹理
         */
        GLES20.glDeleteTextures(1, textureIds, 0);
        // Back to -1 so bind and unbind skip unit 3 until the texture is loaded again.
        Arrays.fill(textureIds, -1);
    }

    @Override
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                // Before the queued load has run the slot is still -1, so nothing is unbound.
                break;
            }
            final int textureIndex = i + 3;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            // The one slot uses unit 0 + 3, so the texture goes on GL_TEXTURE3 and
            // inputImageTexture2 is set to 3.
            final int textureIndex = i + 3;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(uniformLocations[i], textureIndex);
        }
    }

    @Override
    public void initUniformLocations() {
        /**
         * 初始化父类定义的相关属性
         */
        super.initUniformLocations();
        /**
         * 初始化当前滤镜的私有参数
         */
        for (int i = 0; i < uniformLocations.length; i++) {
            uniformLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
        }
    }

    @Override
    public void initialize() {
        /**
         * 使用默认强度，纹理在绘制时加载
         */
        setIntensity(defaultIntensity);
        // Queued with runOnDraw, so textureIds[0] stays -1 until the task runs.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryLowerZ);
            }
        });
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Divides by 100f: an intensity of 50 reaches the shader as 0.5.
        setFloatUniform(intensityLocation, intensity / 100f);
    }
}
