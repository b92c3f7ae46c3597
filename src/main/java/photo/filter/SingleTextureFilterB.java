/*
 * Blends the input with one extra texture read from resources in a single shader pass, with a
 * float intensity uniform. The parent's uniforms are looked up first and then the extra sampler,
 * and a task queued in initialize loads the texture. Once loaded, each draw binds the texture on
 * unit 3; deleteTextures frees it and returns the slot to -1.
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
public class SingleTextureFilterB extends Filter {
    /**
     * 附加纹理的id，-1表示未加载
     */
    private int[] textureIds = new int[]{-1};
    /**
     * Location of the sampler inputImageTexture2, paired with textureIds[0].
     */
    private int[] uniformLocations = new int[]{-1};
    /**
     * Read later by the queued task that loads the texture.
     */
    private Context context;

    public SingleTextureFilterB(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryLowerW1));
        this.context = context;
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "NoName4";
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
        // Returning the slot to -1 makes bind and unbind skip unit 3 until the next load.
        Arrays.fill(textureIds, -1);
    }

    @Override
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                // A -1 slot means nothing was loaded yet, so there is nothing to unbind.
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
            // Index 0 + 3 puts the texture on GL_TEXTURE3, and inputImageTexture2 is given the
            // value 3.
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
        // The load is queued through runOnDraw, so the id stays -1 until the queued task runs.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryLowerA2);
            }
        });
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Float division: an intensity of 70 becomes 0.7 in the shader.
        setFloatUniform(intensityLocation, intensity / 100f);
    }
}
