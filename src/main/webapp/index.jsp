<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>proyecto Android webService</title></head>
<body>
	<h1>proyecto Android webService</h1>
	<ul>
		<li><a href="usuarios.action">Usuarios</a></li>
		<li><a href="imagenes.action">Todas las fotos</a></li>
	</ul>
	<form action="visualizaGaleria.action">Galeria del usuario <input name="parametroJSON" /> <input type="submit" value="Ver" /></form>
	<form action="prueba.action">Visita (idxidVisitado) <input name="parametroJSON" /> <input type="submit" value="Ver" /></form>
	<form action="administrarImagenes.action">Administrar imagenes del usuario <input name="parametroJSON" /> <input type="submit" value="Ir" /></form>
</body>
</html>
