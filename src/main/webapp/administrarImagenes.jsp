<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>Administrar imagenes</title></head>
<body>
	<h1>Imagenes del usuario <s:property value="parametroJSON" /></h1>
	<s:fielderror />
	<p><s:property value="error" /> <s:property value="gettexto()" /></p>

	<h2>Foto de perfil</h2>
	<form action="cargaFotoPerfil.action" method="post" enctype="multipart/form-data">
		<input type="file" name="archivo" />
		<input type="hidden" name="parametroJSON" value="<s:property value="parametroJSON" />" />
		<input type="hidden" name="tipo" value="DIRECTORIO_MANUAL" />
		<input type="submit" value="Subir" />
	</form>

	<h2>Foto de la galeria</h2>
	<form action="cargarFoto.action" method="post" enctype="multipart/form-data">
		<input type="file" name="archivo" />
		Nombre <input name="nombreFoto" />
		<input type="hidden" name="parametroJSON" value="<s:property value="parametroJSON" />" />
		<input type="hidden" name="tipo" value="DIRECTORIO_MANUAL" />
		<input type="submit" value="Subir" />
	</form>

	<h2>PDF</h2>
	<form action="cargarPDF.action" method="post" enctype="multipart/form-data">
		<input type="file" name="archivo" />
		<select name="tipo"><option>MANUAL</option><option>INFORMACION</option></select>
		<input type="submit" value="Subir" />
	</form>

	<a href="index.action">Volver</a>
</body>
</html>
